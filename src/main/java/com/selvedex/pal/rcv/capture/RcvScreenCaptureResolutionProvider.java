/*
 * Computes a screen-capture size from the default display, scaled so the longer side is at most
 * 1280 pixels, with the aspect ratio kept and both sides rounded down to even. The size is
 * computed once in the constructor. After setResolutionChangedListener it is recomputed on each
 * orientation callback and passed to the listener. release disables that orientation listener, so
 * setResolutionChangedListener must have run first.
 */
package com.selvedex.pal.rcv.capture;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.OrientationEventListener;
import android.view.WindowManager;

public class RcvScreenCaptureResolutionProvider {
    private static final int MAX_RESOLUTION_VALUE = 1280;

    private int width = 0;
    private int height = 0;

    private Context context;
    private OrientationEventListener orientationEventListener;

    public RcvScreenCaptureResolutionProvider(Context context) {
        this.context = context;
        updateResolution();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setResolutionChangedListener(ResolutionChangedListener listener) {

        // Recomputes and notifies on every orientation callback, not only when the width and
        // height actually change.
        orientationEventListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int i) {
                updateResolution();
                listener.onCaptureResolutionChanged(width, height);
            }
        };
        // If the device cannot detect orientation, the listener is never enabled and no change is
        // reported.
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable();
        }
    }

    public void release() {
        orientationEventListener.disable();
        orientationEventListener = null;
    }

    /**
     * Keeps the previous width and height if no WindowManager is available; both start at 0.
     */
    private void updateResolution() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            width = metrics.widthPixels;
            height = metrics.heightPixels;
            normalizeResolution();
        }
    }

    private void normalizeResolution() {
        // Example: 2400 x 1080 gives height 1080 * 1280 / 2400 = 576 and width 1280. Integer
        // division rounds down. A square display matches neither branch, so it is not scaled.
        if (width > height && width > MAX_RESOLUTION_VALUE) {
            height = height * MAX_RESOLUTION_VALUE / width;
            width = MAX_RESOLUTION_VALUE;
        }

        if (height > width && height > MAX_RESOLUTION_VALUE) {
            width = width * MAX_RESOLUTION_VALUE / height;
            height = MAX_RESOLUTION_VALUE;
        }

        // Shifting right then left clears the lowest bit, rounding an odd size such as 591 down to
        // 590.
        width = width >> 1 << 1;
        height = height >> 1 << 1;
    }

    public interface ResolutionChangedListener {
        void onCaptureResolutionChanged(int width, int height);
    }
}
