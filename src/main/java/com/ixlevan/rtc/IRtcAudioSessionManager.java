/*
 * Controls the platform audio session for calls: configuring, resetting and activating it, manual
 * audio, route changes, media-service resets, and reporting sample rate and activity. setObserver
 * takes one RtcAudioSessionObserver; enableCallKit and updateWebrtcConfiguration take a CallKit
 * flag.
 */
package com.ixlevan.rtc;

public abstract class IRtcAudioSessionManager {
    public abstract long getSampleRate();

    public abstract void terminate();

    public abstract boolean isActive();

    public abstract void onValidAudioRouteChange(XAudioRoute oldRoute, XAudioRoute newRoute);

    public abstract void enableCallKit(boolean enable);

    public abstract void configureAudioSession();

    public abstract void resetAudioSession();

    public abstract void setAudioSessionActive(boolean active);

    public abstract void setUseManualAudio(boolean useManualAudio);

    public abstract void audioSessionMediaServicesWereReset();

    public abstract void setObserver(RtcAudioSessionObserver observer);

    public abstract void updateWebrtcConfiguration(boolean callKitSupported);
}
