/*
 * Display contract for the gallery: a single previewed participant, a page of speakers, and the
 * current speaker, which may be null.
 */
package com.ixlevan.rooms.host.meetings.gallery

import com.selvedex.core.rcv.IParticipant
import com.selvedex.uikit.base.AliveCheckable

interface GalleryView : AliveCheckable {
    fun showSpeaker(participant: IParticipant)

    fun showSpeakers(participants: List<IParticipant>)

    fun showSpeakingParticipant(participant: IParticipant?)
}
