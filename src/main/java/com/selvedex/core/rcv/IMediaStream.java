/*
 * Abstract media stream API that an implementation must supply: listing, adding and removing audio
 * and video tracks, turning camera and mic on or off, flipping the camera, reporting mute state
 * and closing.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;

public abstract class IMediaStream {
    public abstract ArrayList<IAudioStreamTrack> getAudioTracks();

    public abstract ArrayList<IVideoStreamTrack> getVideoTracks();

    public abstract String getLabel();

    /**
     * Returns nothing; any outcome goes to the callback passed in.
     */
    public abstract void flipCamera(IFlipCameraCallback callback);

    public abstract void enableCam(boolean enableCam);

    public abstract void enableMic(boolean enableMic);

    public abstract void addAudioTrack(IAudioStreamTrack audioStreamTrack);

    public abstract void removeAudioTrack(IAudioStreamTrack audioStreamTrack);

    public abstract void addVideoTrack(IVideoStreamTrack videoStreamTrack);

    public abstract void removeVideoTrack(IVideoStreamTrack videoStreamTrack);

    public abstract boolean audioMute();

    public abstract boolean videoMute();

    public abstract void close();
}
