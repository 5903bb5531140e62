/*
 * Derives the local participant's role, and whether the meeting allows joining, from an
 * active-meeting UI controller and pushes both to an InviteContract view. setMeeting must come
 * first because it creates the controller and sends the role; until then refresh does nothing.
 */
package com.ixlevan.rooms.controller.meeting.ui.invite

import com.selvedex.core.rcv.IActiveMeetingUiController
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.controller.meeting.ui.participants.ParticipantRole

class InviteActionPresenter(private val meetingInviteActionView: InviteContract) {

    /**
     * False whenever any link of the chain is null.
     */
    private val isMeetingAllowJoin: Boolean
        get() = activeMeetingUiController
            ?.meetingOperationUiController
            ?.isMeetingAllowJoin
            ?: false

    fun setMeeting(meetingId: String) {
        activeMeetingUiController = (RoomsUiControllers.createActiveMeetingUiController(meetingId))
        meetingInviteActionView.setRole(currentRole)
    }

    /**
     * Host wins over moderator. With no controller, no local participant controller or no
     * participant, the role is PARTICIPANT.
     */
    private val currentRole: ParticipantRole
        get() = activeMeetingUiController?.localParticipantUiController?.participant?.let {
            when {
                it.isHost -> ParticipantRole.HOST
                it.isModerator -> ParticipantRole.MODERATOR
                else -> ParticipantRole.PARTICIPANT
            }
        } ?: ParticipantRole.PARTICIPANT

    fun refresh() {
        if (activeMeetingUiController != null) {
            meetingInviteActionView.setBubbleVisible(isMeetingAllowJoin)
        }
    }

    private var activeMeetingUiController: IActiveMeetingUiController? = null
}
