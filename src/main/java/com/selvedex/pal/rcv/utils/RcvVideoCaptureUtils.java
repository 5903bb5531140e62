/*
 * Builds a WebRTC camera capturer together with the settings to start it with. The caller's flag
 * picks the Camera2 or Camera1 enumerator, and a camera is chosen either by front-facing
 * preference or by id. The shared create step makes the capturer with the events handler, derives
 * the size from the frame preset name and sets a fixed frame rate. Both public paths return null
 * when no camera can be chosen.
 */
package com.selvedex.pal.rcv.utils;

import android.content.Context;
import android.util.Size;

import com.selvedex.core.rcv.CaptureFrame;
import com.selvedex.pal.rcv.capture.RcvCamera2Enumerator;
import com.selvedex.pal.rcv.media.RcvCameraEventsHandler;

import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.VideoCapturer;

/**
 * Creates the camera capturer of a video source: Camera2 when every camera supports it, else
 * Camera1. The camera's driver picks the format closest to the requested preset.
 */
public final class RcvVideoCaptureUtils {
    private static final String TAG = "RcvVideoCaptureUtils";
    /**
     * This frame rate is given to every capturer, whatever the preset.
     */
    private static final int CAPTURE_FPS = 30;

    private RcvVideoCaptureUtils() {
    }

    /**
     * Settings the caller starts capture with. captureSize is the requested preset, not a size the
     * camera reports.
     */
    public static class CaptureInfo {
        public Size captureSize;
        public int fps;
        public String deviceName;
    }

    public static class CameraCapturerResult {
        public VideoCapturer videoCapturer;
        public CaptureInfo captureInfo;
    }

    /** Opens the first front camera, or the first camera when there is no front one. */
    public static CameraCapturerResult createCameraCapturer(Context context, CaptureFrame frame, boolean useCamera2,
                                                            boolean captureToTexture, RcvCameraEventsHandler handler) {
        CameraEnumerator enumerator = enumerator(context, useCamera2, captureToTexture);
        String[] names = enumerator.getDeviceNames();
        // Falls back to the first listed camera. An empty list leaves null, which create logs and
        // turns into a null result.
        String chosen = names.length > 0 ? names[0] : null;
        for (String name : names) {
            if (enumerator.isFrontFacing(name)) {
                chosen = name;
                break;
            }
        }
        return create(enumerator, chosen, frame, handler);
    }

    /** Opens the given camera; null when it is not among the cameras. */
    public static CameraCapturerResult createCameraCapturerWithCamera(Context context, CaptureFrame frame, boolean useCamera2,
                                                                      boolean captureToTexture, String cameraId,
                                                                      RcvCameraEventsHandler handler) {
        CameraEnumerator enumerator = enumerator(context, useCamera2, captureToTexture);
        // The id must match one of the enumerator's names exactly, including case.
        for (String name : enumerator.getDeviceNames()) {
            if (name.equals(cameraId)) {
                return create(enumerator, name, frame, handler);
            }
        }
        RcvPalLog.e(TAG, "camera " + cameraId + " not found");
        return null;
    }

    private static CameraEnumerator enumerator(Context context, boolean useCamera2, boolean captureToTexture) {
        // captureToTexture affects only the Camera1 enumerator.
        return useCamera2 ? new RcvCamera2Enumerator(context) : new Camera1Enumerator(captureToTexture);
    }

    private static CameraCapturerResult create(CameraEnumerator enumerator, String deviceName, CaptureFrame frame,
                                               RcvCameraEventsHandler handler) {
        if (deviceName == null) {
            RcvPalLog.e(TAG, "no camera");
            return null;
        }
        CameraCapturerResult result = new CameraCapturerResult();
        result.videoCapturer = enumerator.createCapturer(deviceName, handler);
        result.captureInfo = new CaptureInfo();
        // PRESET<width>X<height>
        String[] size = frame.name().substring("PRESET".length()).split("X");
        // Example: PRESET1280X720 leaves 1280X720, which gives width 1280 and height 720. A name
        // of any other shape makes this step throw.
        result.captureInfo.captureSize = new Size(Integer.parseInt(size[0]), Integer.parseInt(size[1]));
        result.captureInfo.fps = CAPTURE_FPS;
        result.captureInfo.deviceName = deviceName;
        RcvPalLog.d(TAG, "capturer " + deviceName + " " + frame);
        return result;
    }
}
