/*
 * Declares the factory for media and connection objects: video sources built from capture
 * settings, from a chosen camera or from a screen id; local streams; audio and video tracks; and
 * peer connections bound to a delegate and a config. It also covers AEC dump start and stop,
 * speaker mute, the audio device controller and disposal.
 */
package com.selvedex.core.rcv;

import java.util.HashMap;

public abstract class IPeerConnectionFactory {

    /**
     * Returns a map of sources keyed by String rather than a single source. The meaning of the
     * keys is set by the implementation.
     */
    public abstract HashMap<String, IVideoSource> createVideoSource(CaptureFrame captureFrame);

    public abstract HashMap<String, IVideoSource> createVideoSourceWithCamera(CaptureFrame captureFrame, String cameraInfoId);

    public abstract IVideoSource createSharingVideoSource(int screenId);

    public abstract void resetMediaTrack();

    public abstract IMediaStream createLocalStream(String streamLabel);

    public abstract IVideoStreamTrack createVideoTrack(String id, IVideoSource source);

    public abstract IAudioStreamTrack createAudioTrack(String id);

    public abstract IPeerConnection createPeerConnection(IPeerConnectionDelegate delegate, XPeerConnectionConfig config);

    /**
     * maxSizeInBytes is a long, so limits above the int range can be given.
     */
    public abstract void startAecDump(String dumpPathStr, long maxSizeInBytes);

    public abstract void stopAecDump();

    public abstract void dispose();

    public abstract boolean isSpeakerMute();

    public abstract void setSpeakerMute(boolean speakerMute);

    public abstract IAudioDeviceController getAudioDeviceController();
}
