/*
 * Abstract camera preview: enable it or switch cameras by camera ID, disable or close it, and
 * expose its video track.
 */
package com.selvedex.core.rcv;

public abstract class IVideoPreviewSource {
    public abstract void switchCamera(String cameraID);

    public abstract void enable(String cameraID);

    public abstract void disable();

    public abstract void close();

    public abstract IVideoStreamTrack getVideoTrack();
}
