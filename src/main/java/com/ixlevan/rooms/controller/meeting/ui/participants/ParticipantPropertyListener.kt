/*
 * Callback for a change to a participant's properties, passing the list adapter along with that
 * participant.
 */
package com.ixlevan.rooms.controller.meeting.ui.participants

import com.selvedex.core.rcv.IParticipant

interface ParticipantPropertyListener {

    fun onParticipantPropertyChanged(
        participantListAdapter: ParticipantListAdapter,
        participant: IParticipant
    )

}
