package com.ixlevan.rooms.controller.upgrade

import com.ixlevan.rooms.common.role.ControlScope
import com.ixlevan.rooms.common.upgrade.ControllerRole
import com.ixlevan.rooms.common.upgrade.UpgradeManager
import com.selvedex.core.standin.CoreEvents
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.ixlevan.rooms.platform.impl.PlatformTestApp
import org.robolectric.shadows.ShadowLooper

/**
 * A forced upgrade keeps its Upgrade button until the user starts it; starting it shows the
 * progress and reaches the device's installer (which finds no package on this stand-in device).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PlatformTestApp::class, instrumentedPackages = ["com.ixlevan.rooms.controller.upgrade.OwnSandbox"]) // a sandbox of its own: UpgradeManager starts fresh
class ForceUpgradePresenterTest {
    private val shown = mutableListOf<String>()
    private val view = object : ForceUpgradeView {
        override fun setUpgradeInProgress(inProgress: Boolean) { shown.add("inProgress=$inProgress") }
        override fun onCanceled(role: ControllerRole) { shown.add("upgrading $role") }
        override fun showFirmwareTooLowDialog(minimumFirmware: String?) {}
        override fun close() {}
        override fun isThirdPartyDialIn() { shown.add("download failed") }
        override fun showContactSupportDialog() {}
        override fun showPackageInvalidDialog() {}
        override fun showUnknownError() {}
        override fun closeScreen() { shown.add("closed") }
        override fun isAlive() = true
    }

    @Test
    fun theUpgradeButtonStaysUntilTheUserStartsTheUpgrade() {
        UpgradeManager.start(RuntimeEnvironment.getApplication(), ControlScope.CONTROLLER)
        UpgradeManager.setBlock(true)
        ShadowLooper.idleMainLooper()
        val presenter = ForceUpgradePresenter(view)
        presenter.start()
        CoreEvents.upgrade(true)
        ShadowLooper.idleMainLooper()
        presenter.refresh()
        assertEquals(listOf("inProgress=false", "inProgress=false", "upgrading BOTH", "download failed"), shown)
    }
}
