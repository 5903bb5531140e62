/*
 * Binds one gallery tile view to a participant and forwards that participant's updates to the
 * view. bind chooses where to subscribe from the meeting state. While joining, it subscribes only
 * directly to a LocalVideoParticipant. While ongoing, it subscribes once to a participant UI
 * controller resolved from an active-meeting controller for the meeting id. Rebinding to a
 * different model id first calls unbind, which clears the controller delegates and destroys the
 * meeting controller.
 */
package com.ixlevan.rooms.host.meetings.gallery

import com.selvedex.core.rcv.IActiveMeetingUiController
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

class ParticipantItemPresenter(private val view: SpeakingParticipantView) :
    IParticipantDelegate() {

    /**
     * Built once, so the same proxy of this presenter and the view is added to whichever source
     * bind chooses.
     */
    private val participantDelegate = DelegateProxyFactory.wrapParticipantDelegate(this, view)
    private var meetingUiController: IActiveMeetingUiController? = null
    private var participantUiController: IParticipantUiController? = null
    private var boundModelId: Long? = null

    fun bind(participant: IParticipant) {
        // The local participant is tracked under model id -1.
        val modelId = if (participant.isMe) -1L else participant.modelId
        // Same model id keeps the current controller, so repeated binds for one participant do not
        // resubscribe while ongoing.
        boundModelId?.let { currentModelId ->
            if (modelId != currentModelId) {
                Logger2.debug(
                    TAG, "bind participant changed, was: " +
                            "$boundModelId, now: $modelId"
                )
                unbind()
            }
        }
        boundModelId = modelId
        val meetingStatus = HostServices.meetingService.meetingState
        // Any other meeting status subscribes nothing.
        if (meetingStatus.status == MeetingStatus.JOINING && participant is LocalVideoParticipant) {
            participant.addDelegate(participantDelegate)
        } else if (meetingStatus.status == MeetingStatus.ONGOING) {
            if (participantUiController == null) {
                // The cast assumes an ONGOING status always comes from a MeetingState.Ongoing.
                val ongoingMeetingId = (meetingStatus as MeetingState.Ongoing).message.meetingId
                participantUiController = resolveController(
                    ongoingMeetingId, participant
                )?.also { it.addDelegate(participantDelegate) }
            }
            Logger2.info(
                TAG, "${getUserNameFromParticipant(participant)}" +
                        "($boundModelId)->$participantUiController"
            )
        }
    }

    override fun onParticipantUpdate(participant: IParticipant) {
        Logger2.info(
            TAG, "$participantUiController update: ${getUserNameFromParticipant(participant)}"
        )
        view.showSpeakingParticipantUpdate(participant)
    }

    private fun resolveController(
        meetingId: String, participant: IParticipant
    ): IParticipantUiController? {
        // Reuses the held controller only when its meeting id matches. Otherwise it destroys the
        // old one and stores a new one. The local participant gets the local controller, and
        // others are looked up by model id.
        val meetingUiController = if (meetingUiController?.meetingId == meetingId) {
            meetingUiController
        } else {
            meetingUiController?.onDestroy()
            RoomsUiControllers.createActiveMeetingUiController(meetingId).also {
                meetingUiController = it
            }
        }
        return if (participant.isMe) {
            meetingUiController?.localParticipantUiController
        } else {
            meetingUiController?.getSpeakerUiController(participant.modelId)
        }
    }

    /**
     * With nothing bound, each step is a null no-op. A delegate added directly to a
     * LocalVideoParticipant is not removed here; that list is emptied by its stopPreview.
     */
    fun unbind() {
        Logger2.debug(TAG, "(${boundModelId}) from $participantUiController")
        participantUiController?.clearDelegates()
        participantUiController = null
        meetingUiController?.onDestroy()
        meetingUiController = null
        boundModelId = null
    }

    companion object {
        private const val TAG = "ParticipantItemPresenter"
    }
}
