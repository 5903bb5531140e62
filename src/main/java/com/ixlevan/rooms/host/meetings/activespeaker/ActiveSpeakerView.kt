/*
 * Screen operations the active-speaker presenter calls for the main tile, thumbnail, textual
 * indicator and local video, plus the alive-check and indicator contracts it inherits.
 */
package com.ixlevan.rooms.host.meetings.activespeaker

import com.selvedex.core.rcv.IParticipant
import com.selvedex.uikit.base.AliveCheckable
import com.ixlevan.rooms.host.meetings.indicator.MeetingIndicatorControls

interface ActiveSpeakerView : AliveCheckable, MeetingIndicatorControls {
    fun showActiveSpeaker(participant: IParticipant)
    fun resetActiveSpeaker()
    fun showThumbnail(participant: IParticipant)
    fun hideThumbnail()
    fun showTextualIndicator(participant: IParticipant)
    fun hideTextualIndicator()
    fun showLocalVideo()
}
