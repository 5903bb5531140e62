/*
 * Plays one host's leave through MeetingEndPresenter in three attempts. The first asks to assign a
 * moderator, which is done through the active meeting's assign-moderator controller. The next
 * returns from a breakout room to the main meeting, and the last exits. The meeting service's
 * breakout flag and status are checked after each step.
 */
package com.ixlevan.rooms.controller.meeting.ui.end

import com.selvedex.core.standin.CoreEvents
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.meeting.ui.Calls
import com.ixlevan.rooms.controller.meeting.ui.fakeView
import com.ixlevan.rooms.controller.meeting.ui.idle
import com.ixlevan.rooms.controller.meeting.ui.joinMeeting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Leaving (C15): the host leaving a meeting with others is asked to assign a moderator first; from a
 * breakout room it returns to the main room; once a moderator is assigned it leaves.
 */
@RunWith(RobolectricTestRunner::class)
class LeaveMeetingTest {

    @Test
    fun assignsAModeratorReturnsToTheMainRoomThenLeaves() {
        joinMeeting("222333444")
        // Another participant joins, so the room is not the only one in the meeting.
        CoreEvents.participantJoin("Ann Lee", false)
        CoreEvents.breakout("Room B")
        idle()
        val service = ControllerServiceLocator.meetingService
        // Having received the breakout event, the service reports the breakout room's name.
        assertEquals("Room B", service.breakoutRoomName)

        val calls = Calls()
        val presenter = MeetingEndPresenter(fakeView(MeetingEndView::class.java, calls))
        presenter.initMeeting("222333444")
        // The first confirmation does not leave. It shows the assign-moderator dialog exactly
        // once.
        presenter.onLeaveConfirmed()
        assertEquals(1, calls.named("showAssignModeratorDialog").size)

        val assign = RoomsUiControllers.createActiveMeetingUiController("222333444").assignModeratorUiController
        // Takes the first row of the first section, the participant who joined above.
        val ann = assign.viewModel.cellForRowAtIndex(0, 0)
        assign.checkParticipant(ann.id)
        assign.assignModerators()
        idle()
        // The flag is read from the same cell object after idling, so that cell reflects the
        // assignment.
        assertTrue(ann.isModerator)

        // Leaving as host from the breakout room lands in the main meeting, which stays ONGOING.
        presenter.onLeaveAsHostConfirmed()
        idle()
        assertFalse(service.isBreakoutRoom)
        assertEquals(MeetingStatus.ONGOING, service.meetingState.status)

        // With a moderator assigned and the room back in the main meeting, this confirmation
        // exits. exitMeeting is called once and the status becomes IDLE.
        presenter.onLeaveConfirmed()
        idle()
        assertEquals(1, calls.named("exitMeeting").size)
        assertEquals(MeetingStatus.IDLE, service.meetingState.status)
        presenter.unregisterListener()
    }
}
