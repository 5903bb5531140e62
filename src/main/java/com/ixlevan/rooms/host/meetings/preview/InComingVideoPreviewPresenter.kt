/*
 * Runs the local camera preview while the meeting is INCOMING and forwards local participant
 * updates to the view. start starts the preview only for INCOMING, but always registers the state
 * listener. The preview step adds the wrapped delegate to the current meeting model, starts its
 * preview and renders it. The state listener closes the activity on IDLE. When the holding reason
 * is denial from the waiting room, it swaps in the current meeting model, moving the delegate from
 * the old one. stop removes the delegate and the listener.
 */
package com.ixlevan.rooms.host.meetings.preview

import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantDelegate
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.uikit.util.Logger
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.meeting.join.MeetingService
import com.ixlevan.rooms.common.profile.getUserNameFromParticipant
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.MeetingErrorListener
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.common.meeting3.getHoldingReason
import com.ixlevan.rooms.host.call.HostServices

/**
 * Presenter which starts local camera preview and passes participant updates to the assigned view
 */
class InComingVideoPreviewPresenter(private val view: LocalPreviewView) {
    private val meetingStateManager: MeetingService = HostServices.meetingService

    /**
     * Captured at construction and may be null; it changes only in replaceLocalParticipant.
     */
    private var localParticipant = HostServices.inMeetingService.meetingModel

    private val participantDelegate = ParticipantDelegate()
    /**
     * The same wrapped instance is used for every add and remove, so removal matches the
     * registration.
     */
    private val localParticipantDelegateWrapped =
        DelegateProxyFactory.wrapParticipantDelegate(participantDelegate, view)
    private val stateListener = PreviewStateListener()

    fun start() {
        // Example: with status ONGOING no preview starts, but the listener is still added and can
        // start one later after a waiting room denial.
        if (meetingStateManager.meetingState.status == MeetingStatus.INCOMING) {
            startLocalCameraPreview()
        }
        meetingStateManager.addListener(stateListener)
    }

    fun stop() {
        localParticipant?.removeDelegate(localParticipantDelegateWrapped)
        meetingStateManager.removeListener(stateListener)
    }

    private fun startLocalCameraPreview() {
        Logger.i(TAG, "enter")
        // A null model skips the delegate, the preview and the render.
        localParticipant?.let { activeParticipant ->
            activeParticipant.addDelegate(localParticipantDelegateWrapped)
            activeParticipant.startPreview()
            view.renderMainVideo(activeParticipant)
        }
    }

    private fun replaceLocalParticipant() {
        // The delegate is detached from the old model before the reference is replaced, so the old
        // model no longer reaches the view.
        localParticipant?.removeDelegate(localParticipantDelegateWrapped)
        localParticipant = HostServices.inMeetingService.meetingModel
        startLocalCameraPreview()
    }

    /**
     * Handles local participant updates
     */
    private inner class ParticipantDelegate : IParticipantDelegate() {
        override fun onParticipantUpdate(participant: IParticipant?) {
            Logger.d(
                TAG,
                "${participant?.let { getUserNameFromParticipant(it) }} ${participant?.hasVideo()}"
            )
            // Updates for anyone other than the local participant, or null updates, are only
            // logged.
            if (participant?.isMe == true) {
                view.renderMainVideo(participant)
            }
        }
    }

    private inner class PreviewStateListener : MeetingErrorListener {

        override fun onStateChanged(oldState: MeetingState, newState: MeetingState) {
            // IDLE is checked first; the waiting room denial is handled only when the status is
            // not IDLE. Other states are ignored.
            when {
                newState.status == MeetingStatus.IDLE -> {
                    Logger.i(TAG, "Exit due meeting in IDLE state")
                    view.closeActivity()
                }
                newState.getHoldingReason() == MeetingErrorType.DENIED_FROM_WAITING_ROOM -> replaceLocalParticipant()
            }
        }
    }

    companion object {
        private const val TAG = "InComingVideoPreviewPresenter"
    }
}
