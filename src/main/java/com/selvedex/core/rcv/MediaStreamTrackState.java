package com.selvedex.core.rcv;

/** The state of media stream track. */
public enum MediaStreamTrackState {
    /**
     * COUNT trails the real states as a size marker and is not a track state itself.
     */
    LIVE,
    ENDED,
    COUNT;
}
