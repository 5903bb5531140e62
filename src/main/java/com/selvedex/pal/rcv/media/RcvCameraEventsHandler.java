/*
 * Receives WebRTC camera capturer callbacks and relays the first-frame, switch-done and
 * switch-error events to an optional IFlipCameraCallback. Each event is posted to the main looper,
 * so the callback runs on the main thread. The facing sent with each event is the last value
 * stored by onCameraSwitchDone, which is false until a switch completes. The other camera events
 * are ignored.
 */
package com.selvedex.pal.rcv.media;

import android.os.Handler;
import android.os.Looper;

import com.selvedex.core.rcv.IFlipCameraCallback;

import org.webrtc.CameraVideoCapturer;

/**
 * Definition of rcv camera events handler.
 */
public class RcvCameraEventsHandler implements CameraVideoCapturer.CameraEventsHandler, CameraVideoCapturer.CameraSwitchHandler {

    private Handler mainHandler;
    /**
     * Written on the capturer's callback thread and read later inside tasks posted to the main
     * thread.
     */
    private boolean isFrontCamera;

    private IFlipCameraCallback mCallback;

    /**
     * To be used to get camera flip result event.
     *
     * @param callback
     */
    public void setFlipCameraCallback(IFlipCameraCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Constructor.
     */
    public RcvCameraEventsHandler() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCameraError(String s) {

    }

    @Override
    public void onCameraDisconnected() {

    }

    @Override
    public void onCameraFreezed(String s) {

    }

    @Override
    public void onCameraOpening(String s) {

    }

    @Override
    public void onFirstFrameAvailable() {
        // mCallback is read inside the posted task, so the callback that runs is whichever one is
        // set when the task executes, not when the event arrived.
        mainHandler.post(() -> {
            if (mCallback != null) {
                mCallback.onFirstFrameAvailable(isFrontCamera);
            }
        });
    }

    @Override
    public void onCameraClosed() {

    }

    @Override
    public void onCameraSwitchDone(boolean b) {
        isFrontCamera = b;
        mainHandler.post(() -> {
            if (mCallback != null) {
                mCallback.onCameraSwitchDone(isFrontCamera);
            }
        });
    }

    @Override
    public void onCameraSwitchError(String s) {
        mainHandler.post(() -> {
            if (mCallback != null) {
                mCallback.onCameraSwitchError(s);
            }
        });
    }
}
