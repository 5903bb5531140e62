/*
 * Creates connections, audio tracks and local streams and drives the shared audio device;
 * createPeerConnection ties an observer and config to a new IPeerConnection.
 */
package com.ixlevan.rtc;

public abstract class IPeerConnectionFactory {
    public abstract void stopAudioDevice();

    public abstract void switchPlayoutDevice(String deviceName);

    public abstract void switchRecordingDevice(String deviceName);

    public abstract boolean audioDeviceModuleCanRecording();

    public abstract void setOptions(PeerConnectionFactoryOption options);

    public abstract IPeerConnection createPeerConnection(IPeerConnectionObserver observer, XPeerConnectionConfig config);

    public abstract IAudioStreamTrack createAudioTrack(String id);

    public abstract IMediaStream createLocalStream(String id);

    /**
     * maxSizeBytes caps the dump as a long, and the boolean reports whether the dump started.
     */
    public abstract boolean startAecDump(String path, long maxSizeBytes);

    public abstract void stopAecDump();

    public abstract void restartAudioDeviceModule();
}
