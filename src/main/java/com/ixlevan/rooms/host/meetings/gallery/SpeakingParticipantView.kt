package com.ixlevan.rooms.host.meetings.gallery

import com.selvedex.core.rcv.IParticipant
import com.selvedex.uikit.base.AliveCheckable

/**
 * Receives the current speaker; null means nobody is speaking.
 */
interface SpeakingParticipantView : AliveCheckable {
    fun showSpeakingParticipantUpdate(speakingParticipant: IParticipant?)
}
