/*
 * Callbacks fired when a participant joins or leaves the meeting, each passing that participant.
 */
package com.ixlevan.rooms.controller.meeting.ui.participants

import com.selvedex.core.rcv.IParticipant

interface ParticipantEventListener {

    fun onParticipantJoined(participant: IParticipant)

    fun onParticipantLeft(participant: IParticipant)

}
