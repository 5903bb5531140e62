/*
 * Stand-in for the Poly OS camera service (part of PolyOsService): the device's built-in PTZ camera,
 * id "0" and named "Main" as Poly OS names it. Each startMoving steps the axis one notch in its
 * direction (clamped) and the camera stays moving until stopMoving; presets keep positions, and
 * auto-framing is a kept flag that the registered listeners hear, as they hear the camera list
 * when they register.
 */
package com.poly.polyos.standin;

import com.poly.polyos.camera.Camera;
import com.poly.polyos.camera.CameraCapability;
import com.poly.polyos.camera.CameraException;
import com.poly.polyos.camera.CameraMoveDirection;
import com.poly.polyos.camera.CameraTrackingMode;
import com.poly.polyos.camera.CameraType;
import com.poly.polyos.camera.IPolyCameraListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Models one camera, id "0", whose pan, tilt and zoom are public fields. Each startMoving moves
 * one axis by a step of 10, clamped to -100..100 for pan and tilt or 0..100 for zoom, and sets
 * moving until stopMoving is called. Presets 0 to 9 save and restore those three values. Listeners
 * hear auto-framing changes and saved presets, and each hears the camera list when it registers.
 * Calls for any other id throw CameraException or return false, 0 or null, and virtual cameras,
 * tracking mode and preset images give fixed answers.
 */
public class PolyCamera implements com.poly.polyos.camera.IPolyCameraService {
    static final String ID = "0";
    private static final int PRESETS = 10;
    private static final int STEP = 10;

    private final List<IPolyCameraListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<Integer, int[]> presets = new HashMap<>();
    /** pan and tilt in -100..100, zoom in 0..100. */
    public int pan, tilt, zoom;
    public boolean moving, autoFraming;
    private String selected = ID;

    private Camera camera() {
        Camera c = new Camera();
        c.id = ID;
        c.name = "Main";
        c.cameraType = CameraType.PEOPLE;
        c.selected = ID.equals(selected);
        c.capability = new CameraCapability();
        c.capability.pan = c.capability.tilt = c.capability.zoom = c.capability.track = c.capability.presets = true;
        return c;
    }

    private void check(String id) throws CameraException {
        if (!ID.equals(id)) throw new CameraException();
    }

    private static int clamp(int v, int low, int high) { return Math.max(low, Math.min(high, v)); }

    @Override public List<Camera> getCameras(CameraType type) {
        List<Camera> list = new ArrayList<>();
        if (type == null || type == CameraType.PEOPLE) list.add(camera());
        return list;
    }
    @Override public Camera getCamera(String id) { return ID.equals(id) ? camera() : null; }
    @Override public CameraCapability getCameraCapability(String id) { return ID.equals(id) ? camera().capability : null; }
    @Override public void selectCamera(String id) throws CameraException { check(id); selected = id; }

    @Override public void startMoving(String id, CameraMoveDirection direction) throws CameraException {
        check(id);
        switch (direction) {
            case LEFT: pan = clamp(pan - STEP, -100, 100); break;
            case RIGHT: pan = clamp(pan + STEP, -100, 100); break;
            case UP: tilt = clamp(tilt + STEP, -100, 100); break;
            case DOWN: tilt = clamp(tilt - STEP, -100, 100); break;
            case ZOOMIN: zoom = clamp(zoom + STEP, 0, 100); break;
            case ZOOMOUT: zoom = clamp(zoom - STEP, 0, 100); break;
        }
        moving = true;
        android.util.Log.i("PolyOsService", "camera " + id + " " + direction + ": pan=" + pan + " tilt=" + tilt + " zoom=" + zoom);
    }
    @Override public void stopMoving(String id) throws CameraException { check(id); moving = false; }

    @Override public boolean setAutoFraming(String id, boolean enable) {
        if (!ID.equals(id)) return false;
        if (autoFraming == enable) return true;
        autoFraming = enable;
        for (IPolyCameraListener l : listeners) l.onCameraTrackingChanged(enable);
        return true;
    }
    @Override public boolean isAutoFramingOn(String id) { return ID.equals(id) && autoFraming; }

    @Override public int getNumberOfPresets(String id) { return ID.equals(id) ? PRESETS : 0; }
    @Override public boolean isPresetSaved(String id, int preset) throws CameraException { check(id); return presets.containsKey(preset); }
    @Override public boolean setPreset(String id, int preset) throws CameraException {
        check(id);
        if (preset < 0 || preset >= PRESETS) return false;
        presets.put(preset, new int[]{pan, tilt, zoom});
        for (IPolyCameraListener l : listeners) l.onPresetChanged(preset, true);
        return true;
    }
    @Override public boolean deletePreset(String id, int preset) throws CameraException { check(id); return presets.remove(preset) != null; }
    @Override public boolean goToPreset(String id, int preset) throws CameraException {
        check(id);
        int[] p = presets.get(preset);
        if (p == null) return false;
        pan = p[0]; tilt = p[1]; zoom = p[2];
        return true;
    }
    @Override public boolean moveToHomePosition(String id) { if (!ID.equals(id)) return false; pan = tilt = zoom = 0; return true; }

    /** A new listener hears the cameras there are. */
    @Override public void registerCameraListener(IPolyCameraListener l) {
        listeners.add(l);
        l.onCameraListChanged(getCameras(null));
    }
    @Override public void unRegisterCameraListener(IPolyCameraListener l) { listeners.remove(l); }

    @Override public int getMaxVirtualCameras() { return 0; }
    @Override public boolean setMaxVirtualCameras(int count) { return false; }
    @Override public int getCameraImageDataFormat(String id) { return 0; }
    @Override public int getCameraDeviceType(String id) { return 0; }
    @Override public String getPresetImageURL(String id, int preset) { return null; }
    @Override public CameraTrackingMode getTrackingMode(String id) { return null; }
    @Override public boolean setTrackingMode(String id, String mode) { return false; }
    @Override public boolean isCameraShutterOpen(String id) { return ID.equals(id); }
    @Override public boolean isVirtualCamerasEnabled(String id) { return false; }
    @Override public boolean setVirtualCamerasEnabled(String id, boolean enable) { return false; }
}
