/*
 * Connects the active-meeting UI controllers to a ScreenSharingParticipantView. When the meeting
 * is ongoing, initActiveMeeting creates a meeting controller and a speaker controller whose
 * delegate is activeSpeakerListener. That listener moves two wrapped participant delegates between
 * per-participant controllers. participantDelegate follows the thumbnail participant and refreshes
 * the thumbnail. thumbnailDelegate follows the textual-indicator speaker and refreshes the text
 * indicator. currentParticipant and speakerModelId record where each delegate is attached, so a
 * delegate is moved only when the participant changes. release detaches both delegates and
 * destroys the speaker controller.
 */
package com.ixlevan.rooms.host.meetings.screensharing

import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IActiveSpeakerDelegate
import com.selvedex.core.rcv.IActiveSpeakerUiController
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantDelegate
import com.selvedex.core.rcv.IParticipantUiController
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.profile.getUserNameFromParticipant
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.host.call.HostServices

class ScreenSharingPresenter(screenSharingView: ScreenSharingParticipantView) {
    val view = screenSharingView

    private val meetingManager = HostServices.meetingService
    private val activeSpeakerListener = ActiveSpeakerListener()
    /**
     * Every delegate handed to a controller is a wrapped proxy built with the view, not the raw
     * listener. Add and remove calls must use these same instances.
     */
    private val activeSpeakerDelegate =
        DelegateProxyFactory.wrapActiveSpeakerDelegate(activeSpeakerListener, view)

    private val participantListener = ParticipantListener()
    private val participantDelegate =
        DelegateProxyFactory.wrapParticipantDelegate(participantListener, view)

    private val thumbnailListener = ThumbnailParticipantListener()
    private val thumbnailDelegate =
        DelegateProxyFactory.wrapParticipantDelegate(thumbnailListener, view)

    private var activeMeetingUiController: IActiveMeetingUiController? = null
    private var activeSpeakerUiController: IActiveSpeakerUiController? = null
    private var participantUiController: IParticipantUiController? = null

    /**
     * Model id of the speaker whose controller holds thumbnailDelegate. It is null when no speaker
     * is tracked.
     */
    private var speakerModelId : Long? = null
    /**
     * Participant whose controller holds participantDelegate. getUiControllerFor uses it to find
     * that controller again when the delegate is removed.
     */
    private var currentParticipant: IParticipant? = null

    private companion object {
        const val TAG = "ScreenSharingPresenter"
    }

    init {
        // If the meeting is already ongoing at construction, the controllers are set up at once.
        // Otherwise they wait for refresh.
        handleMeetingState(meetingManager.meetingState)
    }

    fun refresh() {
        handleMeetingState(meetingManager.meetingState)
    }

    private fun handleMeetingState(state: MeetingState) {
        when (state.status) {
            MeetingStatus.ONGOING -> {
                // The cast assumes that every state with ONGOING status is a MeetingState.Ongoing.
                initActiveMeeting((state as MeetingState.Ongoing).message.meetingId)
            }
            else -> {
            }
        }
    }

    private fun initActiveMeeting(meetingId: String) {
        // The previous speaker controller is destroyed before it is replaced. If the factory
        // returns null, both controller fields stay null or become null, and later lookups find
        // nothing.
        activeSpeakerUiController?.onDestroy()
        val controller = RoomsUiControllers.createActiveMeetingUiController(meetingId)
        activeMeetingUiController = controller
        activeSpeakerUiController =
            controller?.createActiveSpeakerUiController()?.apply {
                setDelegate(activeSpeakerDelegate)
            }
    }

    /**
     * The local participant uses the local controller, and others are looked up by modelId. The
     * result is null while no meeting controller exists.
     */
    private fun IParticipant.getUiControllerFor(): IParticipantUiController? {
        return if (this.isMe) {
            activeMeetingUiController?.localParticipantUiController
        } else {
            activeMeetingUiController?.getSpeakerUiController(modelId)
        }
    }

    private fun updateParticipant(participant: IParticipant?) {
        participant?.let {
            // The delegate moves only when the model id changes. Example: current id 5 and new id
            // 7 removes it from 5's controller and adds it to 7's, while a second update for 7
            // adds nothing. A null participant keeps the old attachment.
            if (currentParticipant == null || currentParticipant!!.modelId != it.modelId) {
                if (currentParticipant != null) {
                    currentParticipant?.getUiControllerFor()?.removeDelegate(participantDelegate)
                }
                currentParticipant = it
                currentParticipant?.getUiControllerFor()?.addDelegate(participantDelegate)
            }
        }
        // The view is updated every time, including with null, so the thumbnail still clears when
        // no participant is given.
        view.updateThumbnail(participant)
    }

    private inner class ActiveSpeakerListener : IActiveSpeakerDelegate() {
        override fun onTextualIndicatorUpdate(participant: IParticipant?) {
            val s =
                "participant displayName:${participant?.let { getUserNameFromParticipant(it) }}, modelId:${participant?.modelId}"
            Logger2.debug(TAG, "onTextualIndicatorUpdate $s")
            // Only a participant with a non-blank user name is tracked. A null participant, a null
            // name or a blank name falls through to the reset below.
            participant?.let { getUserNameFromParticipant(it) }?.let {
                if (it.isNotBlank()) {
                    val id = participant.modelId
                    // thumbnailDelegate is attached to the new speaker's controller only when the
                    // id changes, so repeated updates for the same speaker do not add it again.
                    if (speakerModelId == null || speakerModelId != id) {
                        participantUiController?.removeDelegate(thumbnailDelegate)
                        participantUiController = activeMeetingUiController?.getSpeakerUiController(id)
                        participantUiController?.addDelegate(thumbnailDelegate)
                        speakerModelId = id
                    }
                    view.updateTextualIndicator(participant)
                    return
                }
            }

            // This path detaches thumbnailDelegate but keeps the controller reference, so a later
            // speaker change removes from it again. The view is still given the participant, which
            // may be non-null with a blank name.
            speakerModelId = null
            participantUiController?.removeDelegate(thumbnailDelegate)
            view.updateTextualIndicator(participant)
        }

        /**
         * This screen uses only the text indicator and thumbnail callbacks, and ignores the active
         * speaker index and view readiness.
         */
        override fun onActiveSpeakerUpdate(index: Int, participant: IParticipant?) {
        }

        override fun onActiveSpeakerViewReady(ready: Boolean) {
        }

        override fun onThumbnailParticipantUpdate(participant: IParticipant?) {
            val s =
                "participant displayName:${participant?.let { getUserNameFromParticipant(it) }}, modelId:${participant?.modelId}"
            Logger2.debug(TAG, "onThumbnailParticipantUpdate $s")
            // All thumbnail participant changes go through updateParticipant so
            // participantDelegate follows the new participant.
            updateParticipant(participant)
        }
    }

    /**
     * Attached to the thumbnail participant's controller. Each update for that participant
     * refreshes the thumbnail.
     */
    private inner class ParticipantListener : IParticipantDelegate() {
        override fun onParticipantUpdate(participant: IParticipant?) {
            view.updateThumbnail(participant)
        }
    }

    /**
     * Attached to the tracked speaker's controller. Updates refresh the text indicator, and null
     * updates are ignored.
     */
    private inner class ThumbnailParticipantListener : IParticipantDelegate() {
        override fun onParticipantUpdate(participant: IParticipant?) {
            participant?.apply {
                view.updateTextualIndicator(this)
            }
        }
    }

    /**
     * Replays the speaker controller's current value through the listener, so the same delegate
     * moves apply. With no controller, this behaves as a null participant.
     */
    fun notifyTextualIndicator() {
        activeSpeakerListener.onTextualIndicatorUpdate(activeSpeakerUiController?.textualIndicatorParticipant)
    }

    fun notifyThumbnail() {
        activeSpeakerListener.onThumbnailParticipantUpdate(activeSpeakerUiController?.thumbnailParticipant)
    }

    /**
     * Both wrapped participant delegates are detached from their controllers.
     */
    fun release() {
        // The delegate is removed before currentParticipant is cleared, because the controller
        // lookup needs both the participant and the meeting controller.
        currentParticipant?.getUiControllerFor()?.removeDelegate(participantDelegate)
        currentParticipant = null
        activeSpeakerUiController?.onDestroy()
        participantUiController?.removeDelegate(thumbnailDelegate)
        participantUiController = null
    }
}
