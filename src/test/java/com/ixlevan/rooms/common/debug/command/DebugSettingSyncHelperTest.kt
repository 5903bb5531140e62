package com.ixlevan.rooms.common.debug.command

import android.os.Looper
import androidx.preference.PreferenceFragmentCompat
import com.selvedex.core.standin.CoreEvents
import com.ixlevan.rooms.common.R
import com.ixlevan.rooms.common.debug.settings.DebugSettingsActivity
import com.ixlevan.rooms.common.settings.DeviceModelService
import com.ixlevan.rooms.common.settings.preferences.AppPreferences
import com.ixlevan.rooms.controller.upgrade.installsOf
import com.ixlevan.rooms.platform.impl.PlatformTestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URLEncoder
import java.nio.file.Files

/** K5, K11: a debug setting the paired device mirrors is applied here, and its model answers our request; an upgrade it sends is installed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PlatformTestApp::class, instrumentedPackages = ["com.ixlevan.rooms.common.debug.command.OwnSandbox"]) // a sandbox of its own: the debug settings singletons start fresh
class DebugSettingSyncHelperTest {

    @Test
    fun pairedDeviceMessagesAreApplied() {
        DebugSettingSyncHelper.ensureStarted(true)
        val models = mutableListOf<String?>()
        val service = DeviceModelService()
        service.addListener(object : DeviceModelService.DeviceModelListener {
            override fun onDeviceModelChanged(model: String?) { models += model }
            override fun onError(type: com.selvedex.core.rcv.MeetingErrorType?) { models += "error $type" }
        })
        CoreEvents.showPairCode("ABC234")
        assertTrue(CoreEvents.pairController())
        shadowOf(Looper.getMainLooper()).idle()

        service.requestRemoteModel()
        assertTrue(CoreEvents.message("debug_category/debug_action|action_update_uploading_log:true"))
        assertTrue(CoreEvents.message("result remote model|Room Host 9"))
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(AppPreferences.instance.isUploadingLogEnabled)
        assertEquals(listOf<String?>("Room Host 9"), models)
    }

    @Test
    fun anUpgradeTheControllerSendsIsInstalled() {
        DebugSettingSyncHelper.ensureStarted(true)
        val apk = File(Files.createTempDirectory("debug-upgrade").toFile(), "rooms-99.0.0-debug.apk")
        val installed = installsOf(apk)
        CoreEvents.showPairCode("ABC234")
        CoreEvents.pairController()

        // The message is handled on the main thread, which the upgrade blocks until the installer answers.
        assertTrue(CoreEvents.message("debug_category/debug_action|action_upgrade:" + URLEncoder.encode(apk.path, "UTF-8")))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(true), installed)
        assertEquals(0, ShadowToast.shownToastCount()) // no "Cannot update app"
    }

    /** A debug setting's edit dialog open when its screen is recreated (rotation, process restore): the screen comes back, the dialog closed. */
    @Test
    fun anEditDialogOpenWhenTheScreenIsRecreatedCloses() {
        val screen = Robolectric.buildActivity(DebugSettingsActivity::class.java).setup()
        val settings = screen.get().supportFragmentManager.findFragmentById(R.id.fragmentContainer) as PreferenceFragmentCompat
        val key = settings.getString(R.string.debug_andon_context_id_key)
        settings.onDisplayPreferenceDialog(settings.findPreference(key)!!)
        shadowOf(Looper.getMainLooper()).idle()

        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(screen.get().supportFragmentManager.findFragmentByTag(key))
    }
}
