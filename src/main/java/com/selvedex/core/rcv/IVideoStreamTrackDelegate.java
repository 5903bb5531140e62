/*
 * Callbacks about a video track: frame size changes, the first received frame, viewports added or
 * removed under a string id, and closing of the track.
 */
package com.selvedex.core.rcv;

public abstract class IVideoStreamTrackDelegate {
    public abstract void onChangeVideoFrame(IVideoStreamTrack track, int width, int height);

    public abstract void onReceiveFirstFrame(IVideoStreamTrack track);

    public abstract void onAddVideoViewport(String id, IVideoViewport viewport);

    public abstract void onRemoveVideoViewport(String id, IVideoViewport viewport);

    public abstract void onVideoTrackClose(String id);
}
