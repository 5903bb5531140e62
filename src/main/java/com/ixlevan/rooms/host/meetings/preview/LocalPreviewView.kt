package com.ixlevan.rooms.host.meetings.preview

import com.selvedex.core.rcv.IParticipant
import com.selvedex.uikit.base.AliveCheckable

/**
 * Local camera preview view to render main video
 */
interface LocalPreviewView : AliveCheckable {

    /**
     * Called again on every participant update, so it must be safe to repeat.
     */
    fun renderMainVideo(participant: IParticipant)

    /**
     * Ends the hosting activity; does nothing if already detached.
     */
    fun closeActivity()
}
