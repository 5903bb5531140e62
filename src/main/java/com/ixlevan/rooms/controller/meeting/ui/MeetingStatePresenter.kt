/*
 * Listens to the meeting service's state changes and turns them into calls on MeetingView. It
 * registers itself in init and stays registered until release(), so the owner must call release.
 * Holding states show a screen chosen from the holding reason. Ongoing states open the active
 * meeting. An idle state closes the view only when its reason is a meeting end. handleAction
 * passes view actions through, except while the service is holding that same meeting, when it
 * shows the holding screen again instead.
 */
package com.ixlevan.rooms.controller.meeting.ui

import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.meeting3.MeetingErrorListener
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.common.meeting3.MeetingOngoingMessage
import com.ixlevan.rooms.common.meeting3.getHoldingReason
import com.ixlevan.rooms.common.meeting3.getMeetingId
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.meeting.holding.HoldingScreen

class MeetingStatePresenter(private val view: MeetingView) : MeetingErrorListener {
    /**
     * Shared service from the locator; the listener is attached as soon as the presenter is built.
     */
    private val stateManager = ControllerServiceLocator.meetingService

    init {
        stateManager.addListener(this)
    }

    fun handleAction(action: MeetingAction) {
        // If the action's meetingId matches the held meeting, the action is not forwarded, and the
        // current holding reason is shown instead.
        val state = stateManager.meetingState
        // Only intercept HOLDING state of the same meeting
        if (state.status != MeetingStatus.HOLDING || (state.getMeetingId() != action.meetingId)) {
            view.onAction(action)
        } else {
            handleHoldingReason(state.getHoldingReason())
        }
    }

    override fun onStateChanged(oldState: MeetingState, newState: MeetingState) {
        Logger2.info(TAG, "(ControllerMeetingStatePresenter.kt:32) onStateChanged ${newState.status.toString()}")
        when (newState.status) {
            MeetingStatus.HOLDING -> handleHolding(oldState, newState)
            MeetingStatus.ONGOING -> handleOngoing(oldState, newState)
            // The cast relies on IDLE status meaning a MeetingState.Idle instance. The view closes
            // only when the meeting ended (not on an error).
            MeetingStatus.IDLE -> if ((newState as MeetingState.Idle).message.reason.isMeetingEnd()) {
                view.close()
            }
            else -> {
                // do nothing
            }
        }
    }

    private fun handleOngoing(oldState: MeetingState, newState: MeetingState) {
        // From JOINING to ONGOING. Do not enter a new meeting
        if (oldState.status == MeetingStatus.JOINING && oldState.getMeetingId() == newState.getMeetingId()) {
            return
        }
        // Any other arrival at ONGOING enters the meeting, including a different meeting id or a
        // move from a non-JOINING status. The cast relies on ONGOING meaning a
        // MeetingState.Ongoing instance.
        val activeMeeting = (newState as MeetingState.Ongoing).message
        enterActiveMeeting(activeMeeting)
    }

    private fun enterActiveMeeting(activeMeeting: MeetingOngoingMessage) {
        Logger2.info(TAG, "(ControllerMeetingStatePresenter.kt:54) enterActiveMeeting Enter active meeting: ${activeMeeting.meetingId}")
        // Passes the id, password and start time on, so the view can open the meeting without
        // querying the service.
        view.onAction(MeetingAction.OnGoing(activeMeeting.meetingId, activeMeeting.password, activeMeeting.startTimeInMs))
    }

    private fun handleHolding(oldState: MeetingState, newState: MeetingState) {
        // Reason not changed. Ignore
        if (newState.getHoldingReason() == oldState.getHoldingReason()) {
            return
        }
        val holdingReason = newState.getHoldingReason()
        handleHoldingReason(holdingReason)
    }

    private fun handleHoldingReason(holdingReason: MeetingErrorType?) {
        // Both waiting-room reasons share one screen. A null or unmapped reason only logs a
        // warning and leaves the view as it is.
        when (holdingReason) {
            MeetingErrorType.TAP_WAITING_HOST_CONFERENCE -> {
                view.showHoldingReason(HoldingScreen.JOIN_AFTER_HOST)
            }
            MeetingErrorType.NEED_PASSWORD -> {
                view.showHoldingReason(HoldingScreen.PASSWORD)
            }
            MeetingErrorType.MOVED_TO_WAITING_ROOM,
            MeetingErrorType.WAITING_ROOM -> {
                view.showHoldingReason(HoldingScreen.WAITING_ROOM)
            }
            MeetingErrorType.BREAKOUT_ROOMS_TRANSITION -> {
                view.showHoldingReason(HoldingScreen.BR_TRANSITION)
            }
            else -> Logger2.warn(TAG, "(ControllerMeetingStatePresenter.kt:75) handleHoldingReason Unknown holding reason: $holdingReason")
        }
    }

    fun release() {
        // Without this call the service keeps a reference to the presenter and its view, and keeps
        // calling them.
        stateManager.removeListener(this)
    }

    companion object {
        private const val TAG = "MeetingStatePresenter"
    }
}
