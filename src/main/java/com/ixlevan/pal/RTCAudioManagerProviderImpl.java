/*
 * Answers the RTC layer's audio-capture queries by passing each one straight to
 * WebRtcAudioManager's static state. The stored context and the two media-player fields take no
 * part in either answer.
 */
package com.ixlevan.pal;

import android.content.Context;
import android.media.MediaPlayer;

import com.ixlevan.rtc.IAudioManagerProvider;

import org.webrtc.voiceengine.WebRtcAudioManager;

public class RTCAudioManagerProviderImpl extends IAudioManagerProvider {

    private Context mContext = null;
    private MediaPlayer mReconnectingMediaPlayer = null;
    private MediaPlayer mHangupMediaPlayer = null;

    public RTCAudioManagerProviderImpl(Context paramContext) {
        this.mContext = paramContext;
    }

    @Override
    public boolean isAudioRecordActivated() {
        return WebRtcAudioManager.isAudioRecordActivated();
    }

    @Override
    public int getAudioRecordErrorCode() {
        return WebRtcAudioManager.getAudioRecordErrorCode();
    }
}
