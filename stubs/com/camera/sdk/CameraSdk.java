// Stand-in for the camera SDK of the Avaya CU360 (com.camera.sdk), which is not served. The built-in
// camera pans, tilts and zooms (each startMove moves one step, clamped, until stopMove) and keeps an
// auto-framing setting per camera id ("on"/"off", "off" until set), kept across the app's restart.
package com.camera.sdk;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CameraSdk {
    public enum DetectionMode { PEOPLE }

    public enum PtzDirection { LEFT, RIGHT, UP, DOWN, ZOOMIN, ZOOMOUT }

    private static final Map<String, String> AUTO_FRAMING = new ConcurrentHashMap<>();
    private static final int LIMIT = 100;

    private final DetectionMode detectionMode;
    private final String cameraId;
    private Context context;
    private int pan;
    private int tilt;
    private int zoom;
    private PtzDirection moving;

    public CameraSdk(DetectionMode detectionMode, String cameraId) {
        this.detectionMode = detectionMode;
        this.cameraId = cameraId;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static String getAutoFraming(String cameraId) {
        String value = AUTO_FRAMING.get(cameraId);
        return value != null ? value : "off";
    }

    public static void setAutoFraming(String cameraId, String value) {
        AUTO_FRAMING.put(cameraId, value);
    }

    /** Each camera's auto-framing setting, which the device keeps across its app's restart (the core's stand-in keeps and restores it). */
    public static Map<String, String> autoFramings() {
        return AUTO_FRAMING;
    }

    public synchronized void startMove(String cameraId, PtzDirection direction) {
        if (!this.cameraId.equals(cameraId) || context == null) return;
        moving = direction;
        switch (direction) {
            case LEFT: pan = clamp(pan - 1, -LIMIT); break;
            case RIGHT: pan = clamp(pan + 1, -LIMIT); break;
            case UP: tilt = clamp(tilt + 1, -LIMIT); break;
            case DOWN: tilt = clamp(tilt - 1, -LIMIT); break;
            case ZOOMIN: zoom = clamp(zoom + 1, 0); break;
            case ZOOMOUT: zoom = clamp(zoom - 1, 0); break;
        }
    }

    public synchronized void stopMove(String cameraId) {
        if (this.cameraId.equals(cameraId)) moving = null;
    }

    public synchronized int getPan() {
        return pan;
    }

    public synchronized int getTilt() {
        return tilt;
    }

    public synchronized int getZoom() {
        return zoom;
    }

    public synchronized PtzDirection getMoving() {
        return moving;
    }

    private static int clamp(int value, int low) {
        return Math.max(low, Math.min(LIMIT, value));
    }

    /** What the camera can do; each flag passed in is kept, or set when the camera supports it. */
    public class TrackingFlags {
        public final boolean pan;
        public final boolean tilt;
        public final boolean zoom;
        public final boolean autoTracking;
        public final boolean presets;

        public TrackingFlags(boolean pan, boolean tilt, boolean zoom, boolean autoTracking, boolean presets) {
            boolean ready = context != null;
            this.pan = pan || ready;
            this.tilt = tilt || ready;
            this.zoom = zoom || ready;
            this.autoTracking = autoTracking || ready && detectionMode == DetectionMode.PEOPLE;
            this.presets = presets;
        }
    }
}
