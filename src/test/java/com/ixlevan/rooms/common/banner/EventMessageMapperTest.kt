package com.ixlevan.rooms.common.banner

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.core.rcv.RcvEventName
import com.ixlevan.rooms.common.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Which banner wins when event groups share a key: the group order, not the bit order, decides. */
@RunWith(RobolectricTestRunner::class)
class EventMessageMapperTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun text(flags: Int, name: RcvEventName): String {
        val event = RcvEvent("", null, name, null, "", "", "", null, null)
        return EventMessageMapper.createEventMap(flags).getValue(name).buildMessage(context, event).toString()
    }

    @Test
    fun controllerPubnubBannerFollowsThePairingGroups() {
        val name = RcvEventName.ROOMS_CONTROLLER_PUBNUB_SERVICE_UNAVAILABLE
        // Bit 2 alone gives the generic text; bit 64 (alone or with bit 2) the controller's own.
        assertEquals(context.getString(R.string.pubnubServiceUnavailable), text(2, name))
        assertEquals(context.getString(R.string.controllerPubnubServiceUnavailable), text(64, name))
        assertEquals(context.getString(R.string.controllerPubnubServiceUnavailable), text(2 or 64, name))
    }

    @Test
    fun noFlagsGiveNoBanners() {
        assertTrue(EventMessageMapper.createEventMap(0).isEmpty())
    }
}
