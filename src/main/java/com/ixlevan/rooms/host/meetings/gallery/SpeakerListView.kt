/*
 * Callbacks for one current speaker, possibly null, and a speaker list.
 */
package com.ixlevan.rooms.host.meetings.gallery

import com.selvedex.core.rcv.IParticipant

interface SpeakerListView {
    fun onSpeakerChanged(speaker: IParticipant?)
    fun onSpeakersChanged(speakers: List<IParticipant>)
}
