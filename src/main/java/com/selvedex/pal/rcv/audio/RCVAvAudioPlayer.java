/*
 * Plays a sound file once or in a loop through a MediaPlayer built fresh on each call with the
 * configured stream type, and tells a delegate when playback ends. Each play call first stops and
 * releases any current player, so at most one sound plays at a time. finish() releases the player
 * and then calls didFinishPlaying. When the bundle reports the speaker muted, nothing plays and
 * the delegate hears success at once; a load failure is reported as failure.
 */
package com.selvedex.pal.rcv.audio;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.selvedex.core.rcv.IAvAudioPlayer;
import com.selvedex.core.rcv.IAvAudioPlayerDelegate;
import com.selvedex.core.rcv.RcvPalInternal;
import com.selvedex.pal.rcv.RcvPalBundleImpl;
import com.selvedex.pal.rcv.utils.RcvPalLog;

import java.io.IOException;

public class RCVAvAudioPlayer extends IAvAudioPlayer {
    private final static String TAG = "RCVAvAudioPlayer";

    private IAvAudioPlayerDelegate mDelegate;
    private MediaPlayer mediaPlayer;
    /**
     * This handler is bound to the main looper, so the failure callback runs later on the main
     * thread, after play or loopPlay has already returned false.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private int mStreamType = 0;

    /**
     * audioStream is passed unchanged to setAudioStreamType on every player this instance creates.
     */
    public RCVAvAudioPlayer(int audioStream) {
        mStreamType = audioStream;
    }

    @Override
    public void setDelegate(IAvAudioPlayerDelegate delegate) {
        RcvPalLog.d(TAG, "setDelegate");
        mDelegate = delegate;
    }

    private void initPlayer(String sounds) throws IOException {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(sounds);
        // A looping MediaPlayer doesn't signal completion, so sounds started by loopPlay end only
        // through stop() or a later play call.
        mediaPlayer.setOnCompletionListener(mp -> finish(true));
        mediaPlayer.setAudioStreamType(mStreamType);
    }

    @Override
    public boolean play(String filePath, float volume) {
        // When the speaker is muted, finish(true) runs synchronously before the call returns true,
        // unlike the posted failure path.
        if (((RcvPalBundleImpl) RcvPalInternal.getPalBundle()).isSpeakerMute()) {
            RcvPalLog.d(TAG, "audio speaker is mute, finish and return");
            finish(true);
            return true;
        }
        RcvPalLog.d(TAG, "playSound " + filePath);
        // Stopping first releases the previous player before initPlayer overwrites the field.
        stop();
        boolean isSuccessful  = true;
        try {
            initPlayer(filePath);
            mediaPlayer.setLooping(false);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            isSuccessful = false;
            e.printStackTrace();
            mHandler.post(() -> finish(false));
        }
        return isSuccessful;
    }

    @Override
    public boolean loopPlay(String filePath, float volume) {
        if (((RcvPalBundleImpl) RcvPalInternal.getPalBundle()).isSpeakerMute()) {
            RcvPalLog.d(TAG, "audio speaker is mute, finish and return");
            finish(true);
            return true;
        }
        RcvPalLog.d(TAG, "playSound " + filePath);
        stop();
        boolean isSuccessful  = true;
        try {
            initPlayer(filePath);
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            isSuccessful = false;
            e.printStackTrace();
            mHandler.post(() -> finish(false));
        }
        return isSuccessful;
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public synchronized void stop() {
        if (mediaPlayer != null) {
            RcvPalLog.d(TAG, "stop ");
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public long duration() {
        if (mediaPlayer != null) {
            // getDuration returns milliseconds; with no player the method returns 0.
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    /**
     * Releasing the player before calling the delegate lets the delegate start a new sound from
     * inside didFinishPlaying.
     */
    private void finish(boolean isSuccessful) {
        RcvPalLog.d(TAG, "finish " + isSuccessful);
        stop();
        if (mDelegate != null) {
            mDelegate.didFinishPlaying(isSuccessful);
        }
    }
}
