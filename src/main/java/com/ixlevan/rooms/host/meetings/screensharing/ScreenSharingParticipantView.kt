/*
 * View contract the screen-sharing presenter uses to push the text-indicator participant and the
 * thumbnail participant.
 */
package com.ixlevan.rooms.host.meetings.screensharing

import com.selvedex.core.rcv.IParticipant
import com.selvedex.uikit.base.AliveCheckable

interface ScreenSharingParticipantView : AliveCheckable{
    fun updateTextualIndicator(participant: IParticipant?)
    fun updateThumbnail(participant: IParticipant?)
}
