/*
 * Process-wide holder for a single LocalVideoParticipant. It is created on first request and torn
 * down by release(). Both methods are synchronized on the object, so creation and release cannot
 * interleave, and a get after release builds a new participant.
 */
package com.ixlevan.rooms.host.setting.autoframing

import com.selvedex.core.rcv.RcvPalInternal
import com.ixlevan.rooms.host.meetings.gallery.LocalVideoParticipant

object LocalParticipantHolder {
    private var localParticipant: LocalVideoParticipant? = null

    @Synchronized
    fun getLocalParticipant(): LocalVideoParticipant {
        if (localParticipant == null) {
            localParticipant = LocalVideoParticipant()
        }
        return localParticipant as LocalVideoParticipant
    }

    @Synchronized
    fun release() {
        // With no participant this block is skipped and only the field is nulled.
        localParticipant?.run {
            videoSource?.close()
            stopPreview()
            val peerConnectionFactory = RcvPalInternal.getPalBundle().createPeerconnectionFactory()
            RcvPalInternal.getPalBundle().resetMediaManager()
            peerConnectionFactory.dispose()
        }
        localParticipant = null
    }
}
