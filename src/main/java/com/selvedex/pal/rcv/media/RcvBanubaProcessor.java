/*
 * Sits between a camera capturer and its sink. When a sink is set and processing is switched on,
 * each frame goes through an offscreen effect player and the processed frame is sent on; otherwise
 * the frame is forwarded as is. The player is built for the frame size when capture is created and
 * released when capture is destroyed.
 */
package com.selvedex.pal.rcv.media;

import android.content.Context;
import android.os.Handler;

import com.banuba.sdk.offscreen.OffscreenEffectPlayer;
import com.selvedex.pal.rcv.RcvIVbgController;
import com.selvedex.pal.rcv.utils.RcvPalLog;

import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

/**
 * Frame processor of a camera source that runs the frames through the Banuba effect player
 * (virtual background, face effects) while enabled, and passes them on untouched otherwise.
 */
public class RcvBanubaProcessor implements IVideoFrameProcessor {
    private static final String TAG = "RcvBanubaProcessor";

    private volatile OffscreenEffectPlayer mEffectPlayer;
    private volatile VideoSink mSink;
    private volatile boolean mEnabled;

    @Override
    public void onCaptureCreate(Context applicationContext, Handler surfaceHandler, int frameWidth, int frameHeight) {
        RcvPalLog.d(TAG, "onCaptureCreate " + frameWidth + "x" + frameHeight);
        // The player is sized to the capture frame, and the vbg controller singleton listens for
        // effect activation.
        mEffectPlayer = new OffscreenEffectPlayer(applicationContext, frameWidth, frameHeight);
        mEffectPlayer.addEffectActivatedListener(RcvIVbgController.getInstance());
    }

    @Override
    public void onCaptureStarted(boolean useFront) {
    }

    @Override
    public void onCaptureStopped() {
    }

    @Override
    public void switchCamera(boolean useFront) {
    }

    @Override
    public void onCaptureDestroy() {
        OffscreenEffectPlayer player = mEffectPlayer;
        // Clearing the field before release makes later frames take the pass-through path.
        mEffectPlayer = null;
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void setSink(VideoSink videoSink) {
        mSink = videoSink;
    }

    @Override
    public void pushVideoFrame(VideoFrame videoFrame) {
        VideoSink sink = mSink;
        if (sink == null) {
            // With no sink the frame is dropped here, and this method does not release it.
            return;
        }
        OffscreenEffectPlayer player = mEffectPlayer;
        if (!mEnabled || player == null) {
            sink.onFrame(videoFrame);
            return;
        }
        VideoFrame processed = player.processFrame(videoFrame);
        sink.onFrame(processed);
        // The processed frame belongs to this method, so it is released after the sink has had it.
        // The incoming frame is never released here.
        processed.release();
    }

    public void setProcessorEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public OffscreenEffectPlayer getEffectPlayer() {
        return mEffectPlayer;
    }
}
