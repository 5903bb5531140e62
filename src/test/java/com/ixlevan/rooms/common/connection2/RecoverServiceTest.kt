/*
 * Restores saved state describing a meeting the previous process was in, then checks that
 * RecoverService offers it, both through its listener and through getMeetingStatusToRecover.
 * Joining the same meeting leaves the offer in place, and only commitRecover clears it.
 */
package com.ixlevan.rooms.common.connection2

import com.selvedex.core.rcv.XMeetingStatusInfo
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.selvedex.core.standin.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** After a restart the meeting the room was in is offered for rejoining, until the rejoin commits it. */
@RunWith(RobolectricTestRunner::class)
class RecoverServiceTest {
    private val offered = mutableListOf<String?>()
    private val listener = object : RecoverListener {
        override fun onMeetingStatusChanged(status: XMeetingStatusInfo?) { offered.add(status?.meetingId) }
    }

    @Test
    fun theMeetingBeforeTheRestartIsOfferedUntilRejoined() {
        StandIn.restore(mapOf("meeting" to "123456789 Weekly")) // the process before this one ended in this meeting
        val service = RecoverService()
        service.registerListener(listener)
        ShadowLooper.idleMainLooper()
        // The listener gets the id alone, not the rest of the restored entry, and gets it exactly
        // once after the looper is drained.
        assertEquals(listOf<String?>("123456789"), offered)
        RoomsUiControllers.createRcvUiController().joinMeeting("123456789", null, null)
        assertEquals("123456789", service.getMeetingStatusToRecover()?.meetingId)
        service.commitRecover()
        assertNull(service.getMeetingStatusToRecover())
    }
}
