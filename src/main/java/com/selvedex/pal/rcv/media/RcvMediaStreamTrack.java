/*
 * Adapts a WebRTC MediaStreamTrack to the core IMediaStreamTrack interface. Kind, enabled state
 * and toString are forwarded to the wrapped track on every call. The ID is read once in the
 * constructor and then served from m_id, and getState maps the WebRTC state onto the core enum.
 */
package com.selvedex.pal.rcv.media;

import com.selvedex.core.rcv.IMediaStreamTrack;
import com.selvedex.core.rcv.MediaStreamTrackState;
import com.selvedex.pal.rcv.utils.RcvPalLog;

import org.webrtc.MediaStreamTrack;

/**
 * Definition of rcv media stream track.
 */
public final class RcvMediaStreamTrack extends IMediaStreamTrack {
    private final MediaStreamTrack mediaStreamTrack;

    private final String m_id;

    /**
     * Constructor.
     *
     * @param mediaStreamTrack
     */
    public RcvMediaStreamTrack(MediaStreamTrack mediaStreamTrack) {
        this.mediaStreamTrack = mediaStreamTrack;
        // Read once here, so getId answers from the cached value and never calls into the track
        // again.
        m_id = mediaStreamTrack.id();
        RcvPalLog.d("RcvMediaStreamTrack", "m_id = " + m_id);
    }


    @Override
    public String getKind() {
        return mediaStreamTrack.kind();
    }

    @Override
    public String getId() {
        return m_id;
    }

    @Override
    public boolean getEnabled() {
        return mediaStreamTrack.enabled();
    }

    @Override
    public void setEnabled(boolean enabled) {
        mediaStreamTrack.setEnabled(enabled);
    }

    @Override
    public MediaStreamTrackState getState() {
        // LIVE maps to LIVE. ENDED and any other value fall through to ENDED, so callers only ever
        // see these two states.
        switch (mediaStreamTrack.state()) {
            case LIVE:
                return MediaStreamTrackState.LIVE;
            case ENDED:
            default:
                return MediaStreamTrackState.ENDED;

        }
    }

    @Override
    public String toString() {
        return mediaStreamTrack.toString();
    }

    public MediaStreamTrack getMediaStreamTrack() {
        return mediaStreamTrack;
    }
}
