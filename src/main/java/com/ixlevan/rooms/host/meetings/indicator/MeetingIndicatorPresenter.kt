/*
 * Presenter that keeps a meeting indicator view in step with the meeting service, the
 * communication service's presentation events and the UI controllers of an ongoing meeting.
 * setAttached stores the layout flag, shows the meeting title and registers the state and
 * presentation listeners; if the meeting is already ongoing, it calls attachOngoingMeeting.
 * attachOngoingMeeting hooks the inner delegates, each wrapped by DelegateProxyFactory together
 * with the view, to the mute, participant list, recording and speaking indicator controllers, and
 * it pushes their current values once. Later the state listener calls attachOngoingMeeting again
 * on every ONGOING transition, and detach unregisters the listeners and lets go of the speaker
 * controller.
 */
package com.ixlevan.rooms.host.meetings.indicator

import com.selvedex.core.rcv.DataChangeType
import com.selvedex.core.rcv.ERoomsAction
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IMeetingLayoutConfigDelegate
import com.selvedex.core.rcv.IMeetingLayoutConfigUiController
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantDelegate
import com.selvedex.core.rcv.IParticipantListDelegate
import com.selvedex.core.rcv.IParticipantListUiController
import com.selvedex.core.rcv.IParticipantUiController
import com.selvedex.core.rcv.IRecordingDelegate
import com.selvedex.core.rcv.IRecordingUiController
import com.selvedex.core.rcv.ISpeakingIndicatorDelegate
import com.selvedex.core.rcv.ISpeakingIndicatorUiController
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.role.TextSpanUtil
import com.ixlevan.rooms.common.meeting3.MeetingErrorListener
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.host.call.HostCommunicationService
import com.ixlevan.rooms.host.call.HostServices

/**
 * All output goes to view, and the presenter never reads state back from it.
 */
class MeetingIndicatorPresenter(val view: MeetingIndicatorView) {
    companion object

    /**
     * These stay null until attachOngoingMeeting runs, and each block there fills its own field
     * only when the active meeting controller supplies that sub-controller.
     */
    private var activeMeetingUiController: IActiveMeetingUiController? = null
    private var localParticipantUiController: IParticipantUiController? = null
    /**
     * Refers to the controller of the participant currently shown as speaker, and it is replaced
     * whenever that participant's modelId changes.
     */
    private var speakerUiController: IParticipantUiController? = null
    private var participantListUiController: IParticipantListUiController? = null
    private var recordingUiController: IRecordingUiController? = null
    private var speakingIndicatorUiController: ISpeakingIndicatorUiController? = null
    private var layoutConfigUiController: IMeetingLayoutConfigUiController? = null

    private val meetingManager = HostServices.meetingService
    private val presentationManager = HostServices.communicationService

    /**
     * The listeners and delegates are built once per presenter, so every re-attachment registers
     * these same instances again.
     */
    private val stateListener = MeetingStateListenerImpl()
    private val presentationListener = PresentationActionListener()
    private val muteDelegate = MuteStateDelegate()
    private val participantListDelegate = ParticipantListDelegate()
    private val recordingDelegate = RecordingDelegate()
    private val speakingIndicatorDelegate = SpeakingIndicatorDelegate()
    private val participantDelegate = ParticipantDelegate()
    private val layoutDelegate = MeetingLayoutDelegate()

    /**
     * This wrapped instance is the one added to and removed from speakerUiController, so both
     * steps must use this object and not participantDelegate.
     */
    private val boundParticipantDelegate =
        DelegateProxyFactory.wrapParticipantDelegate(participantDelegate, view)

    /**
     * Model id of the current speaking participant
     */
    private var speakerModelId: Long? = null

    /**
     * Whether the layout config and speaking indicator are monitored
     */
    private var layoutEnabled = true

    /**
     * The flag is stored before anything else because attachOngoingMeeting reads it to decide
     * whether to monitor layout and speakers. Nothing is registered unless getMeetingTitle returns
     * a title, which happens only for JOINING, HOLDING and ONGOING.
     */
    fun setAttached(attached: Boolean) {
        layoutEnabled = attached
        meetingManager.meetingState.run {
            getMeetingTitle(this)?.let { title ->
                view.setMeetingTitle(TextSpanUtil.formatMeetingId(title))
                meetingManager.addListener(stateListener)
                // The cast relies on ONGOING status always coming with a MeetingState.Ongoing, the
                // same pairing getMeetingTitle assumes.
                if (status == MeetingStatus.ONGOING) {
                    attachOngoingMeeting(this as MeetingState.Ongoing)
                }
                presentationManager.addListener(presentationListener)
                // A presentation may already be running before the listener is added, so the
                // current state is pushed once here.
                if (presentationManager.isPresenting()) {
                    view.onPresentationStarted()
                }
            }
        }
    }

    /**
     * The view shows muted if the local or the server mute flag is set, and nothing happens when
     * meetingModel is null.
     */
    private fun applyMuteState() {
        HostServices.inMeetingService.meetingModel?.let {
            view.setMuted(it.audioLocalMute() || it.audioServerMute())
        }
    }

    /**
     * Each call creates a fresh active meeting controller for the meeting id, which replaces the
     * previous reference.
     */
    private fun attachOngoingMeeting(ongoingState: MeetingState.Ongoing) {
        activeMeetingUiController =
            RoomsUiControllers.createActiveMeetingUiController(ongoingState.message.meetingId)

        // Controls are disabled while in a breakout room, which this presenter treats as on hold.
        view.setControlsEnabled(!isMeetingOnHold)

        // set local mute state
        activeMeetingUiController?.localParticipantUiController?.let {
            it.addDelegate(
                DelegateProxyFactory.wrapParticipantDelegate(
                    muteDelegate,
                    view
                )
            )
            // The current mute state is read right after the delegate is added, so the view is
            // correct before the first update arrives.
            val p = it.participant
            view.setMuted(p.audioLocalMute() || p.audioServerMute())
            localParticipantUiController = it
        }

        // monitor active participants ui controller
        activeMeetingUiController?.participantListUiController?.run {
            setDelegate(
                DelegateProxyFactory.wrapParticipantListDelegate(
                    participantListDelegate, view
                )
            )
            // Loading happens before activeCount is read, so the count shown reflects the loaded
            // list.
            loadParticipants("")
            view.setActiveCount(activeCount)
            participantListUiController = this
        }

        // monitor recording ui controller
        activeMeetingUiController?.recordingUiController?.run {
            setDelegate(DelegateProxyFactory.wrapRecordingDelegate(recordingDelegate, view))
            recordingUiController = this
            // The controller field is set before computeRecordingState runs, because that method
            // reads recordingUiController.
            view.setRecordingState(computeRecordingState())
        }

        // When detached, the layout config controller and the speaking indicator are left alone.
        if (layoutEnabled) {
            layoutConfigUiController = RoomsUiControllers.createMeetingLayoutConfigUiController(
                layoutDelegate, view
            )
            // monitor speaking indicator ui controller
            activeMeetingUiController?.speakingIndicatorUiController?.run {
                setDelegate(
                    DelegateProxyFactory.wrapSpeakingIndicatorDelegate(
                        speakingIndicatorDelegate, view
                    )
                )
                // show speaking participant at the beginning if it is not me and has no video
                speakingParticipant?.takeIf { p ->
                    !p.isMe && !p.hasVideo()
                }?.also { p ->
                    showSpeakingParticipant(p)
                }
                speakingIndicatorUiController = this
            }
        }
    }

    /**
     * Example: if not on hold, isRecording is false and recordingDuration is 5000, the result is
     * PAUSE. With no controller the duration counts as 0, giving NONE, and on hold the result is
     * always NONE.
     */
    private fun computeRecordingState(): RecordStatus {
        return if (isMeetingOnHold) {
            RecordStatus.NONE
        } else {
            when {
                recordingUiController?.isRecording == true -> RecordStatus.RECORDING
                (recordingUiController?.recordingDuration ?: 0L) > 0L -> RecordStatus.PAUSE
                else -> RecordStatus.NONE
            }
        }
    }

    /**
     * The indicator is cleared when the layout view model shows all participants. If the
     * controller or view model is null, the participant is shown.
     */
    private fun showSpeakingParticipant(participant: IParticipant?) {
        layoutConfigUiController?.viewModel.run {
            if (this?.isShowAllParticipants == true) {
                view.updateSpeakingIndicator(null)
            } else {
                view.updateSpeakingIndicator(participant)
            }
        }
    }

    private val isMeetingOnHold: Boolean
        get() = meetingManager.isBreakoutRoom

    fun detach() {
        activeMeetingUiController = null
        meetingManager.removeListener(stateListener)
        presentationManager.removeListener(presentationListener)
        participantListUiController?.onDestroy()
        speakerUiController?.removeDelegate(participantDelegate)
        speakerUiController = null
    }

    /**
     * Returns the meetingId carried by the joining, holding or ongoing message; any other status
     * gives null, so setAttached does nothing.
     */
    private fun getMeetingTitle(meetingState: MeetingState): String? {
        return when (meetingState.status) {
            MeetingStatus.JOINING -> (meetingState as MeetingState.Joining).message.meetingId
            MeetingStatus.HOLDING -> (meetingState as MeetingState.Holding).message.meetingId
            MeetingStatus.ONGOING -> (meetingState as MeetingState.Ongoing).message.meetingId
            else -> null
        }
    }

    /**
     * On ONGOING the controllers are attached again, and on HOLDING only the mute icon is
     * refreshed from the meeting model.
     */
    private inner class MeetingStateListenerImpl : MeetingErrorListener {
        override fun onStateChanged(oldState: MeetingState, newState: MeetingState) {
            if (newState.status == MeetingStatus.ONGOING)
                attachOngoingMeeting(newState as MeetingState.Ongoing)
            else if (newState.status == MeetingStatus.HOLDING) {
                applyMuteState()
            }
        }
    }

    private inner class PresentationActionListener : HostCommunicationService.CommunicationListener {
        override fun onRoomActionUpdated(
            deviceId: String?,
            roomDeviceId: String?,
            roomUserId: String?,
            action: ERoomsAction?
        ) {
            // Any other action, and all of the device and user ids, are ignored.
            if (action == ERoomsAction.PRESENTATION_START)
                view.onPresentationStarted()
            else if (action == ERoomsAction.PRESENTATION_STOP)
                view.onPresentationStopped()
        }
    }

    private inner class MuteStateDelegate : IParticipantDelegate() {
        override fun onParticipantUpdate(participant: IParticipant) {
            view.setMuted(participant.audioLocalMute() || participant.audioServerMute())
        }
    }

    /**
     * Only the active count reaches the view, and the list change callbacks are deliberately
     * empty.
     */
    private inner class ParticipantListDelegate : IParticipantListDelegate() {

        override fun onActiveCountChange(active: Int) {
            view.setActiveCount(active)
            Logger2.log(
                "MeetingIndicatorP",
                "(MeetingIndicatorPresenter.kt:212) onActiveCountChange count: $active"
            )
        }

        override fun willChangeData() {
            // no-op
        }

        override fun endChangeData() {
            //no-op
        }

        override fun didChangeData(
            p: IParticipant?,
            index: Long,
            type: DataChangeType?,
            size: Long
        ) {
            // no-op
        }

        override fun onListUpdate() {
            // no-op
        }
    }

    private inner class RecordingDelegate : IRecordingDelegate() {
        override fun onUpdate(controller: IRecordingUiController, error: IMeetingError?) {
            // Only STATUS_OK refreshes the view. A null error makes the comparison false, so that
            // update is ignored.
            if (error?.type() == MeetingErrorType.STATUS_OK)
                view.setRecordingState(computeRecordingState())
        }
    }

    private inner class SpeakingIndicatorDelegate : ISpeakingIndicatorDelegate() {
        override fun onSpeakingParticipantUpdate(p: IParticipant?) {
            // The speaker is cleared when there is none, when it is the local participant or when
            // it has video, and the delegate on the old speaker's controller is removed too.
            if (p == null || p.isMe || p.hasVideo()) {
                speakerModelId = null
                speakerUiController?.removeDelegate(boundParticipantDelegate)
                showSpeakingParticipant(null)
                return
            }
            p.modelId.apply {
                // The controller changes only when the modelId differs. Example: 7 then 7 keeps
                // the same controller, while 7 then 9 removes the delegate from 7's controller and
                // adds it to 9's.
                if (speakerModelId == null || speakerModelId != this) {
                    // release previous controller
                    speakerUiController?.removeDelegate(boundParticipantDelegate)

                    speakerUiController =
                        activeMeetingUiController?.getSpeakerUiController(this)
                    speakerUiController?.addDelegate(boundParticipantDelegate)
                    speakerModelId = this
                }
            }

            showSpeakingParticipant(p)
        }
    }

    private inner class ParticipantDelegate : IParticipantDelegate() {
        /**
         * Updates to the current speaker redraw through showSpeakingParticipant, so the show-all
         * setting still takes precedence.
         */
        override fun onParticipantUpdate(p: IParticipant?) {
            p?.apply {
                showSpeakingParticipant(p)
            }
        }
    }

    private inner class MeetingLayoutDelegate : IMeetingLayoutConfigDelegate() {
        override fun onLayoutViewUpdate(
            isSupport: Boolean,
            controller: IMeetingLayoutConfigUiController?
        ) {
        }

        override fun onLayoutStatusUpdate(
            controller: IMeetingLayoutConfigUiController?,
            isLoading: Boolean
        ) {
        }

        /**
         * Any change to show-all clears the indicator, whatever its new value, and the next
         * speaker update redraws it.
         */
        override fun onShowAllParticipantsChanged(
            isShowAll: Boolean,
            controller: IMeetingLayoutConfigUiController?
        ) {
            showSpeakingParticipant(null)
        }

        override fun onSelectMeetingLayoutError(
            controller: IMeetingLayoutConfigUiController?,
            error: IMeetingError?
        ) {
        }

        override fun onChangeThumbnailError(
            controller: IMeetingLayoutConfigUiController?,
            error: IMeetingError?
        ) {
        }

        override fun onSelectShowAllParticipantsError(
            controller: IMeetingLayoutConfigUiController?,
            error: IMeetingError?
        ) {
        }
    }
}
