package com.ixlevan.rooms.common.connection2

import com.selvedex.core.rcv.XMeetingStatusInfo
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** After a restart the room's running meeting is offered for rejoining, once: joining commits it. */
@RunWith(RobolectricTestRunner::class)
class RecoverServiceTest {
    private val offered = mutableListOf<String?>()
    private val listener = object : RecoverListener {
        override fun onMeetingStatusChanged(status: XMeetingStatusInfo?) { offered.add(status?.meetingId) }
    }

    @Test
    fun theRunningMeetingIsOfferedUntilRecovered() {
        RoomsUiControllers.createRcvUiController().joinMeeting("123456789", null, null)
        val service = RecoverService()
        service.registerListener(listener)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf<String?>("123456789"), offered)
        assertEquals("123456789", service.getMeetingStatusToRecover()?.meetingId)
        service.commitRecover()
        assertNull(service.getMeetingStatusToRecover())
    }
}
