/*
 * Hardware actions: camera pan, tilt, zoom, auto-framing, plus volume.
 */
package com.selvedex.core.rcv;

public enum EHardwareActiontype {
    CAMERA_PAN,
    CAMERA_TILT,
    CAMERA_ZOOM,
    CAMERA_AUTO_FRAMING,
    VOLUME
}
