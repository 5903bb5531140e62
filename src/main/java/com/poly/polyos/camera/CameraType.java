package com.poly.polyos.camera;

/**
 * Camera type
 */
public enum CameraType {
    /**
     * Parceled by constant name, so renaming one breaks existing parcels.
     */
    PEOPLE,
    CONTENT,
}
