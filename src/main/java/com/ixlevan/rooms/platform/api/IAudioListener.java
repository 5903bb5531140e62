package com.ixlevan.rooms.platform.api;

import java.util.List;

/**
 * Callbacks for mute state and audio device list changes.
 */
public interface IAudioListener {
    /**
     * Return the mic mute state of system
     */
    void onMuteChanged(boolean isMuted);

    /**
     * Response the microphone change
     *
     * @param microphoneList
     */
    void onMicrophoneListUpdate(List<MicCapability> microphoneList);

    /**
     * Response the speaker change
     *
     * @param sourceList
     */
    void onSpeakerListUpdate(List<SpeakerCapability> sourceList);
}
