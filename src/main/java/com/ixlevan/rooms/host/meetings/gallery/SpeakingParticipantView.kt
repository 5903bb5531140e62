package com.ixlevan.rooms.host.meetings.gallery

import com.selvedex.core.rcv.IParticipant
import com.selvedex.uikit.base.AliveCheckable

/**
 * Receives each update of the participant shown in a cell.
 */
interface SpeakingParticipantView : AliveCheckable {
    fun showSpeakingParticipantUpdate(speakingParticipant: IParticipant)
}
