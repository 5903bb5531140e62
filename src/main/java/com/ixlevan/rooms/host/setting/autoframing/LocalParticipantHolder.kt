package com.ixlevan.rooms.host.setting.autoframing

import com.selvedex.core.rcv.RcvPalInternal
import com.ixlevan.rooms.host.meetings.gallery.LocalParticipant

/**
 * Holds one shared LocalParticipant, created lazily under the object's lock.
 */
object LocalParticipantHolder {
    private var localParticipant: LocalParticipant? = null

    @Synchronized
    fun getLocalParticipant(): LocalParticipant {
        if (localParticipant == null) {
            localParticipant = LocalParticipant()
        }
        return localParticipant as LocalParticipant
    }

    @Synchronized
    fun release() {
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
