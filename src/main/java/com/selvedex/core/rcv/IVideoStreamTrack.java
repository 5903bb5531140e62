/*
 * Abstract video track linking a media stream track and a video source: it toggles enablement,
 * caches and clears the last frame, and attaches renders and viewports, which removeRender and
 * removeVideoViewPort detach again.
 */
package com.selvedex.core.rcv;

public abstract class IVideoStreamTrack {
    public abstract IMediaStreamTrack mediaStreamTrack();

    public abstract IVideoSource videoSource();

    public abstract void setEnable(boolean enable);

    public abstract boolean isEnabled();

    public abstract void setDelegate(IVideoStreamTrackDelegate delegate);

    public abstract boolean lastFrameCached();

    public abstract void clearLastFrame();

    public abstract void close();

    public abstract long getFrameTimestamp();

    public abstract void addRender(IVideoRender render);

    public abstract void addVideoViewPort(IVideoViewport viewPort);

    public abstract void removeRender(IVideoRender render);

    public abstract void removeVideoViewPort(IVideoViewport viewPort);
}
