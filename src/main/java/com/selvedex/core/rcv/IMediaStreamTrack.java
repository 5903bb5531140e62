/*
 * Abstract track view: kind, id, an enabled flag that can be toggled, and the current state.
 */
package com.selvedex.core.rcv;

public abstract class IMediaStreamTrack {
    public abstract String getKind();

    public abstract String getId();

    public abstract boolean getEnabled();

    public abstract void setEnabled(boolean enabled);

    public abstract MediaStreamTrackState getState();
}
