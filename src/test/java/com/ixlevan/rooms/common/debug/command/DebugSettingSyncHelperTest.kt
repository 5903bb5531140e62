package com.ixlevan.rooms.common.debug.command

import android.os.Looper
import com.selvedex.core.standin.CoreEvents
import com.ixlevan.rooms.common.settings.DeviceModelService
import com.ixlevan.rooms.common.settings.preferences.AppPreferences
import com.ixlevan.rooms.platform.impl.PlatformTestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** K5, K11: a debug setting the paired device mirrors is applied here, and its model answers our request. */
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
}
