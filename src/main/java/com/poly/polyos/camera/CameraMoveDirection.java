package com.poly.polyos.camera;

/**
 * Camera move direction
 */
public enum CameraMoveDirection {
    /**
     * Parceled by constant name, so renaming a constant breaks existing parcels.
     */
    LEFT,           // move camera to left
    RIGHT,          // move camera to right
    UP,             // move camera to up
    DOWN,           // move camera to down
    ZOOMIN,         // zoom in camera
    ZOOMOUT,        // zoom out camera
}
