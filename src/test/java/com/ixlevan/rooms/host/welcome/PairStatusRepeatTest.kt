/*
 * Starts HostPairFlowActivity on a 1280×720 landscape screen and listens for the local pair-status
 * broadcast. It then feeds a list of statuses with repeats, idling the main looper after each. The
 * recorded broadcasts show which status changes the activity acted on.
 */
package com.ixlevan.rooms.host.welcome

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixlevan.rooms.host.call.HostServices
import com.ixlevan.rooms.host.call.MultiDisplayService
import com.ixlevan.rooms.platform.impl.PlatformTestApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The pairing flow acts on a pair status only when it differs from the current one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PlatformTestApp::class, qualifiers = "w1280dp-h720dp-land")
class PairStatusRepeatTest {
    @Test
    fun repeatedPairStatusIsIgnored() {
        val context = RuntimeEnvironment.getApplication()
        // Only the display service is needed by the flow; the other host services need core parts
        // the stand-in does not have yet.
        HostServices::class.java.getDeclaredField("multiDisplayService").apply { isAccessible = true }
            .set(null, MultiDisplayService(context))
        val announced = mutableListOf<Any?>()
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                // Each broadcast's extra is recorded in arrival order, or null if the extra is
                // missing.
                announced += intent.getSerializableExtra("local_extra_pair_status")
            }
        }, IntentFilter("local_action_pair_status"))
        // setup() takes the activity through create, start and resume, so it is ready before any
        // status is fed.
        val activity = Robolectric.buildActivity(HostPairFlowActivity::class.java).setup().get()

        // PAIR_CODE produces no broadcast, so it matches the status the activity starts with; each
        // repeated status after it produces none either.
        for (status in listOf(HostPairStatus.PAIR_CODE, HostPairStatus.PAIR_CONNECTED,
                HostPairStatus.PAIR_CONNECTED, HostPairStatus.PAIR_SELECT, HostPairStatus.PAIR_SELECT)) {
            activity.onPairStatusChanged(status)
            // Idling after each status delivers its broadcast before the next one is fed, which
            // keeps the recorded order.
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Five statuses give two broadcasts, one for each real change.
        assertEquals(listOf(HostPairStatus.PAIR_CONNECTED, HostPairStatus.PAIR_SELECT), announced)
    }
}
