/*
 * Enables the meeting action views only once the meeting is at least joined, and shows the
 * recording and invite controls based on recording availability and on whether the meeting is a
 * breakout room. On a joined state that has a meeting id it builds an active meeting UI controller
 * and registers a participant delegate and a recording delegate, each wrapped with the view. Both
 * delegates re-check recording visibility on every callback. Each delegate is created lazily once
 * and reused for every controller attached afterwards.
 */
package com.ixlevan.rooms.controller.meeting.ui.controls

import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantDelegate
import com.selvedex.core.rcv.IRecordingDelegate
import com.selvedex.core.rcv.IRecordingUiController
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.meeting.join.MeetingService
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.getMeetingId
import com.ixlevan.rooms.common.meeting3.isAtLeastJoined
import com.ixlevan.rooms.controller.call.ControllerServiceLocator

/**
 * MeetingControlsPresenter is responsible for communication between RCV SDK and MeetingService
 * to get the actual meeting state.
 * and bring it to MeetingControlsView
 */
class MeetingControlsPresenter(private val meetingView: MeetingControlsView) {
    private val meetingStatus: MeetingService =
        ControllerServiceLocator.meetingService

    private val participantDelegateLazy: Lazy<IParticipantDelegate> =
        lazy { ParticipantListener() }
    private val recordingDelegateLazy: Lazy<IRecordingDelegate> = lazy { RecordingListener() }

    /**
     * Null until the first joined state with a meeting id; while null, recording stays hidden.
     */
    private var activeController: IActiveMeetingUiController? = null

    init {
        // Actions start disabled until a joined state arrives.
        meetingView.setActionsEnabled(false)
    }

    fun onMeetingStateChanged(state: MeetingState) {
        if (state.isAtLeastJoined) {
            val meetingId = state.getMeetingId()
            if (meetingId != null) {
                attachController(meetingId)
            }
        }

        // Idle leaves the enabled state as it was; any other state enables actions exactly when it
        // is at least joined, so a state that has not reached joined disables them.
        if (state is MeetingState.Idle) {
            return
        }

        meetingView.setActionsEnabled(state.isAtLeastJoined)
    }

    private fun attachController(meetingId: String) {
        // Each call replaces the stored controller with a new one for the given meeting id.
        activeController = RoomsUiControllers.createActiveMeetingUiController(meetingId)
        val localParticipantUiController = activeController?.localParticipantUiController
        val recordingUiController = activeController?.recordingUiController

        localParticipantUiController?.addDelegate(
            DelegateProxyFactory.wrapParticipantDelegate(
                participantDelegate,
                meetingView
            )
        )
        recordingUiController?.setDelegate(DelegateProxyFactory.wrapRecordingDelegate(
            recordingDelegate,
            meetingView
        ))

        updateRecordingControls()
        // Invite is shown only outside breakout rooms, and it is set only here, on attach.
        meetingView.setInviteVisible(!isMeetingLocked)
    }

    private fun updateRecordingControls() {
        val isRecordingEnabled = activeController?.recordingUiController?.isRecordingEnabled ?: false
        // Shown only when the controller reports recording enabled and the meeting is not a
        // breakout room; a missing controller counts as not enabled.
        meetingView.setRecordingVisible(isRecordingEnabled && !isMeetingLocked)
    }

    private val participantDelegate: IParticipantDelegate
        get() = participantDelegateLazy.value

    private val recordingDelegate: IRecordingDelegate
        get() = recordingDelegateLazy.value

    /**
     * Locked here means the meeting service reports a breakout room.
     */
    private val isMeetingLocked: Boolean
        get() = meetingStatus.isBreakoutRoom

    private inner class ParticipantListener : IParticipantDelegate() {
        override fun onParticipantUpdate(participant: IParticipant?) {
            updateRecordingControls()
        }
    }

    private inner class RecordingListener : IRecordingDelegate() {
        override fun onUpdate(controller: IRecordingUiController, error: IMeetingError) {
            updateRecordingControls()
        }
    }
}
