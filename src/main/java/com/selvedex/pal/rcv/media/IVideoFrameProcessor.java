/*
 * Contract for a hook into camera capture: it receives lifecycle events (create with a surface
 * handler and frame size, start, stop, destroy), camera-facing changes, incoming frames and a
 * VideoSink through setSink.
 */
package com.selvedex.pal.rcv.media;

import android.content.Context;
import android.os.Handler;

import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

/**
 * Definition of video frame processor.
 */
public interface IVideoFrameProcessor {
    void onCaptureCreate(Context applicationContext, Handler surfaceHandler, int frameWidth, int frameHeight);

    void onCaptureStarted(boolean useFront);

    void onCaptureStopped();

    void switchCamera(boolean useFront);

    void onCaptureDestroy();

    void setSink(VideoSink videoSink);

    void pushVideoFrame(VideoFrame videoFrame);
}
