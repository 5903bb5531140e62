/*
 * Callbacks for actions taken on one participant: selecting it, setting its mute state, hanging it
 * up, granting or revoking moderator rights, and admitting it.
 */
package com.ixlevan.rooms.controller.meeting.ui.participants

import com.selvedex.core.rcv.IParticipant

interface ParticipantActionListener {

    fun onParticipantClicked(participant: IParticipant)

    fun onParticipantMuteChanged(participant: IParticipant, isMuted: Boolean)

    fun onHangUpParticipant(participant: IParticipant)

    fun onMakeModerator(participant: IParticipant)

    fun onRevokeModerator(participant: IParticipant)

    fun onAdmitParticipant(participant: IParticipant)

}
