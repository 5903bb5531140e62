/*
 * Callback contract for mute, microphone readiness and volume changes.
 */
package com.poly.polyos.audio;

public interface IPolyAudioListener {

    void onMuteChanged(boolean muted);

    void onMicrophoneReady();

    void onMicrophoneNotReady();

    void onVolumeChanged(int volume);

}
