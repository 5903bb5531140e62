/*
 * Six camera moves: pan left/right, tilt up/down, zoom in/out.
 */
package com.selvedex.core.rcv;

public enum PtzAction {
    PAN_LEFT,
    PAN_RIGHT,
    TILT_UP,
    TILT_DOWN,
    ZOOM_IN,
    ZOOM_OUT
}
