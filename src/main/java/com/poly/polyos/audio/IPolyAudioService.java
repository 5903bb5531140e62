/*
 * Contract of the audio service: microphone mute and readiness queries, one mixed volume for
 * speaker and microphone, and registration of IPolyAudioListener callbacks, which the proxy and
 * stub carry across processes as mute, readiness and volume events.
 */
package com.poly.polyos.audio;

public interface IPolyAudioService {

    /**
     * mute or unmute the microphone
     * @param mute {true} to mute, {false} to umute
     */
    boolean muteMicrophone(boolean mute);
    /**
     * is microphone muted ?
     */
    boolean isMicrophoneMuted();
    /**
     * is the microphone ready ?
     */
    boolean isMicrophoneReady();
    /**
     * set the mixed volume for speaker and microphone
     */
    void setVolume(int uint32);
    /**
     * get the mixed volume
     */
    int getVolume();
    /**
     * register to audio listener, like mute_changed, micrphone_ready, micrphone_notready and volume_changed
     */
    void registerAudioListener(IPolyAudioListener listener);
    /**
     * unregister an audio listener
     */
    void unRegisterAudioListener(IPolyAudioListener listener);
}
