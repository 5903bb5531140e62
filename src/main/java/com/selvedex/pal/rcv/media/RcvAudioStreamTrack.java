/*
 * Adapts a WebRTC AudioTrack to the core IAudioStreamTrack interface, and can keep an AudioSource
 * and constraints alongside it. The enabled flag is cached in mEnable, seeded from the track at
 * construction. setEnable touches the track only when the value changes, and isEnabled reads the
 * cache rather than the track. close disposes the source when one was passed in and leaves the
 * track itself as is.
 */
package com.selvedex.pal.rcv.media;

import com.selvedex.core.rcv.IAudioStreamTrack;
import com.selvedex.core.rcv.IMediaStreamTrack;
import com.selvedex.pal.rcv.utils.RcvPalLog;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.MediaConstraints;

/**
 * Definition of rcv audio stream track.
 */
public final class RcvAudioStreamTrack extends IAudioStreamTrack {
    private AudioTrack audioTrack;

    private final MediaConstraints audioConstraints;

    private final AudioSource audioSource;

    private RcvMediaStreamTrack mediaStreamTrack;

    private boolean mEnable;

    /**
     * Constructor.
     *
     * @param audioTrack
     */
    public RcvAudioStreamTrack(AudioTrack audioTrack) {
        // Tracks built this way have no source, so close only logs for them.
        this(audioTrack, null, null);
    }

    /**
     * Constructor.
     *
     * @param audioTrack
     */
    public RcvAudioStreamTrack(AudioTrack audioTrack, MediaConstraints audioConstraints, AudioSource audioSource) {
        this.audioTrack = audioTrack;
        this.audioConstraints = audioConstraints;
        this.audioSource = audioSource;
        this.mediaStreamTrack = new RcvMediaStreamTrack(audioTrack);
        this.mEnable = this.audioTrack.enabled();
    }

    @Override
    public IMediaStreamTrack mediaStreamTrack() {
        return this.mediaStreamTrack;
    }

    @Override
    public void setEnable(boolean enable) {
        // A call with the current value returns early, without logging or touching the track. A
        // change made directly on the AudioTrack elsewhere is not seen by this check.
        if (enable == mEnable) {
            return;
        }

        RcvPalLog.d("RcvAudioStreamTrack", "setEnable "+enable);
        mEnable = enable;
        this.audioTrack.setEnabled(enable);
    }

    @Override
    public boolean isEnabled() {
        return mEnable;
    }

    @Override
    public void close() {
        RcvPalLog.d("rcv_memory", "RcvAudioStreamTrack.close();");
        if (this.audioSource != null) {
            this.audioSource.dispose();
        }

    }

    public AudioTrack getAudioTrack() {
        return this.audioTrack;
    }
}
