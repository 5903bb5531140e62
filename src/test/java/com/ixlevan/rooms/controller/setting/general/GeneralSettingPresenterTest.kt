/*
 * Checks that two general settings persist across presenter instances. The first presenter sets
 * auto start and dim screen. A second presenter on a new page reads them back through
 * bindSettings. Page records only those two setters, plus the dim error, as strings. Every other
 * view call is ignored, so the expected lists stay short.
 */
package com.ixlevan.rooms.controller.setting.general

import com.ixlevan.rooms.common.upgrade.ControllerRole
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Auto start and dim screen, once set, read back as set when the page opens again. */
@RunWith(RobolectricTestRunner::class)
class GeneralSettingPresenterTest {
    /**
     * Page records calls as text, so one list comparison checks both the values and the order they
     * were shown in.
     */
    private class Page : GeneralSettingView {
        val shown = mutableListOf<String>()
        override fun showAutoStart(autoStart: Boolean) { shown.add("autoStart=$autoStart") }
        override fun showAutoStop(autoStop: Boolean) {}
        override fun showAutoAccept(autoAccept: Boolean) {}
        override fun showDoNotDisturb(doNotDisturb: Boolean) {}
        override fun showScreenSaverEnable(enabled: Boolean) { shown.add("dim=$enabled") }
        /**
         * The dim error is recorded too, so a failed screen-saver change would show up in the list
         * and break the match.
         */
        override fun showScreenSaverError() { shown.add("dim error") }
        override fun showSilentMode(silentMode: Boolean) {}
        override fun showVoiceCommandEnabled(enabled: Boolean) {}
        override fun showPrivateMeeting(privateMeeting: Boolean) {}
        override fun showHideHostName(hideHostName: Boolean) {}
        override fun showPairCodeSetting(canShow: Boolean, isShow: Boolean) {}
        override fun showMinimumFirmware(minimumFirmware: String) {}
        override fun showDownloadError() {}
        override fun showDeviceNotReadyError() {}
        override fun showContactSupportError() {}
        override fun showPackageInvalidError() {}
        override fun showUpgradeError() {}
        override fun onRoleChanged(role: ControllerRole) {}
        override fun showUpgradeRole(role: ControllerRole?, inProgress: Boolean) {}
        override fun showMicPermissionError(show: Boolean) {}
        override fun isAlive() = true
    }

    private lateinit var presenter: GeneralSettingPresenter

    @Test
    fun autoStartAndDimScreenAreKept() {
        val first = Page()
        presenter = GeneralSettingPresenter(first)
        presenter.setAutoStart(true)
        presenter.setScreenSaverEnable(true)
        // The setters' view updates are posted to the main looper, so the looper is idled before
        // the first check.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("autoStart=true", "dim=true"), first.shown)

        val again = Page()
        // The second check runs without idling the looper, so bindSettings must show the stored
        // values directly.
        GeneralSettingPresenter(again).bindSettings()
        assertEquals(listOf("autoStart=true", "dim=true"), again.shown)
    }
}
