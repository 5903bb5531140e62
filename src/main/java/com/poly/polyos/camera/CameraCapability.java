package com.poly.polyos.camera;

/**
 * Camera capability
 */
public class CameraCapability {
    /**
     * These flags are parceled in a different order than declared; changing either side needs the
     * wrapper updated in step.
     */
    public boolean pan;                 // Does this camera support pan?
    public boolean tilt;                // Does this camera support tilt?
    public boolean zoom;                // Does this camera support zoom?
    public boolean track;               // Does this camera support track?
    public boolean presets;             // Does this camera support presets?
    public boolean supportVirtualCameras;

    /**
     * Print out camera capability in string format
     */
    @Override
    public String toString() {
        // Pan, track, presets and virtual camera support are run together with no separators, and
        // tilt and zoom are left out.
        return "CameraCapability "
                + pan
                + track
                + presets
                + supportVirtualCameras;
    }
}
