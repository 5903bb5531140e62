package com.poly.polyos.camera;

import java.util.List;

/**
 * Camera tracking mode
 */
public class CameraTrackingMode {

    /**
     * Either field may be null; the parcel wrapper preserves a null list as distinct from an empty
     * one.
     */
    public List<String> availableTrackingModes;         // available tracking modes of camera
    public String currentTrackingMode;                  // current tracking mode of camera

    /**
     * Print out camera tracking mode in string format
     */
    @Override
    public String toString() {
        // A null list or mode prints as "null".
        return "CameraTrackingMode{" + availableTrackingModes + " " + currentTrackingMode + "}";
    }
}
