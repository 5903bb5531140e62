/*
 * Groups access to the platform audio config manager and the audio session manager.
 */
package com.ixlevan.rtc;

public abstract class IPalBundle {

public abstract IPalAudioConfigManager getPalAudioConfigManager();

    public abstract IRtcAudioSessionManager getRtcAudioSessionManager();
}
