package com.ixlevan.rooms.platform.api;

import java.util.List;

/**
 * Audio device selection and mute control for the room.
 */
public interface IAudioController {

    /**
     * Select the Microphone to use in the room
     *
     * @return whether the select operation success or not
     */
    boolean selectMicrophone(String sinkId);

    /**
     * Select the Speaker to use in the room
     *
     * @return whether the select operation success or not
     */
    boolean selectSpeaker(String sourceId);

    /**
     * Mute the selected Microphone
     *
     * @param mute
     */
    void setMicrophoneMute(boolean mute);

    /**
     * Return whether the environment mic is muted
     *
     * @return whether the environment mic is muted
     */
    boolean isMuted();

    /**
     *
     * @return List of the MicCapability
     */
    List<MicCapability> getMicrophoneList();

    /**
     *
     * @return List of the SpeakerCapability
     */
    List<SpeakerCapability> getSpeakerList();

    /**
     * Register the microphone status changed listener
     *
     * @param audioListener
     */
    void registerAudioListener(IAudioListener audioListener);

    /**
     * UnRegister the microphone status changed listener
     *
     * @param audioListener
     */
    void unregisterAudioListener(IAudioListener audioListener);
}
