/*
 * Wraps an IMediaStreamTrack with an enable switch, a query for that switch, and a close call.
 */
package com.selvedex.core.rcv;

public abstract class IAudioStreamTrack {
    public abstract IMediaStreamTrack mediaStreamTrack();

    public abstract void setEnable(boolean enable);

    public abstract boolean isEnabled();

    public abstract void close();
}
