package com.poly.polyos.camera;

/**
 * Camera color range
 */
public enum CameraColorRange {
    /**
     * Constant names are parceled by name, so renaming one breaks parcels already written.
     */
    LIMITED,     // limited color range
    FULL,        // full color range
}
