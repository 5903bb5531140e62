/*
 * Takes a room through holding states of the controller's meeting service: a password prompt,
 * waiting for the host, and a breakout holding screen that gets closed. CoreEvents.meetingHold
 * sets up the hold before joinMeeting, so the join ends in HOLDING with the matching reason. idle
 * runs posted main-looper work before each status is read, and each test leaves the meeting at its
 * end.
 */
package com.ixlevan.rooms.controller.meeting.holding

import android.os.Looper
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.core.standin.CoreEvents
import com.ixlevan.rooms.common.meeting.breakout.BreakoutHoldingPresenter
import com.ixlevan.rooms.common.meeting.breakout.BreakoutHoldingView
import com.ixlevan.rooms.common.meeting3.JoinPhase
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.common.meeting3.getHoldingReason
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.meeting.ui.Calls
import com.ixlevan.rooms.controller.meeting.ui.fakeView
import com.ixlevan.rooms.controller.meeting.ui.idle
import com.ixlevan.rooms.controller.meeting.ui.participants.ParticipantListPresenter
import com.ixlevan.rooms.controller.meeting.ui.participants.ParticipantListView
import com.ixlevan.rooms.controller.meeting.ui.participants.ParticipantMeetingEventListener
import com.ixlevan.rooms.controller.meeting.ui.participants.ParticipantRole
import com.ixlevan.rooms.controller.meeting.ui.joinMeeting
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Holding screens (C13): a meeting that asks for a password refuses a wrong one and lets the room in
 * with the right one; a room waiting for the host goes in when the host joins, as a participant.
 */
@RunWith(RobolectricTestRunner::class)
class MeetingHoldTest {

    /**
     * A getter rather than a stored value, so each read returns whatever service the locator holds
     * at that moment.
     */
    private val service get() = ControllerServiceLocator.meetingService

    @Test
    fun wrongPasswordIsRefusedAndTheRightOneLetsTheRoomIn() {
        // The hold is set with dashes in the id while the join below uses none, and the test
        // expects the hold to apply; the later checks show pw1 is the password accepted.
        CoreEvents.meetingHold("111-222-333", "password pw1")
        joinMeeting("111222333")
        assertEquals(MeetingErrorType.NEED_PASSWORD, service.meetingState.getHoldingReason())

        // Counts showPasswordError calls; it must still be 1 after the right password, so a
        // success reports no error.
        var errors = 0
        val presenter = MeetingPasswordPresenter(object : PasswordView {
            override fun showPasswordError() { errors++ }
            override fun isAlive() = true
        })
        // Each submit is followed by idle, because the answer is read only after posted work has
        // run.
        presenter.submitPassword("nope")
        idle()
        assertEquals(1, errors)
        assertEquals(MeetingStatus.HOLDING, service.meetingState.status)

        presenter.submitPassword("pw1")
        idle()
        assertEquals(1, errors)
        assertEquals(MeetingStatus.ONGOING, service.meetingState.status)
        // Stops the presenter listening before the meeting is left.
        presenter.unregisterListener()
        service.leaveMeeting()
    }

    @Test
    fun aRoomWaitingForTheHostGoesInWhenTheHostJoins() {
        CoreEvents.meetingHold("444555666", "host")
        joinMeeting("444555666")
        assertEquals(MeetingErrorType.TAP_WAITING_HOST_CONFERENCE, service.meetingState.getHoldingReason())

        // The host joining ends the wait: after idle the status moves from HOLDING to ONGOING.
        CoreEvents.hostJoined("Dana Host")
        idle()
        assertEquals(MeetingStatus.ONGOING, service.meetingState.status)
        val list = Calls()
        // The list is built for the same meeting id; the second fake view's calls are never
        // checked.
        val presenter = ParticipantListPresenter(fakeView(ParticipantListView::class.java, list), fakeView(ParticipantMeetingEventListener::class.java, Calls()), "444555666")
        presenter.loadShowAllParticipants()
        // The first argument of the last updateMeetingRole call is the room's role.
        assertEquals(ParticipantRole.PARTICIPANT, list.last("updateMeetingRole")!![0])
        service.leaveMeeting()
    }

    @Test
    fun aClosedBreakoutHoldingScreenHearsNothingMoreAndLeavesNoMeeting() {
        // No hold is set here, so the meeting is ongoing at the check below.
        joinMeeting("777888999")
        val calls = Calls()
        val presenter = BreakoutHoldingPresenter(fakeView(BreakoutHoldingView::class.java, calls), service)
        // A not-found error in the ACTIVE phase is handed straight to the presenter.
        presenter.onMeetingError(object : IMeetingError() {
            override fun type() = MeetingErrorType.TAP_NOT_FOUND_ERROR
        }, service.meetingState, JoinPhase.ACTIVE)
        presenter.detach()
        // idleFor moves the main looper's clock forward seven seconds, running any delayed work
        // due by then; the meeting must still be ONGOING, so the closed screen leaves no meeting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        assertEquals(MeetingStatus.ONGOING, service.meetingState.status)
        service.leaveMeeting()
        idle()
        // Leaving the meeting after detach must not reach the view, so showMeetingEnded is never
        // recorded.
        assertEquals(0, calls.named("showMeetingEnded").size)
    }
}
