/*
 * Names the six camera movements passed to ICameraController.startMoving, each tied to a distinct
 * single-bit long code from 1 to 32.
 */
package com.ixlevan.rooms.platform.api;

public enum EPtzAction {
    PAN_LEFT(1),
    PAN_RIGHT(1 << 1),
    TILT_UP(1 << 2),
    TILT_DOWN(1 << 3),
    ZOOM_IN(1 << 4),
    ZOOM_OUT(1 << 5);

    private final long mActionCode;

    EPtzAction(long actionCode) {
        mActionCode = actionCode;
    }

    public long getActionCode() {
        return mActionCode;
    }

    /**
     * isPan, isTilt and isZoom group the actions by axis, with two opposite directions in each
     * group.
     */
    public boolean isPan() {
        return this.equals(PAN_LEFT) || this.equals(PAN_RIGHT);
    }

    public boolean isTilt() {
        return this.equals(TILT_UP) || this.equals(TILT_DOWN);
    }

    public boolean isZoom() {
        return this.equals(ZOOM_IN) || this.equals(ZOOM_OUT);
    }

    /**
     * Matches one exact code only. For example, 16 gives ZOOM_IN, but 3 (the PAN_LEFT and
     * PAN_RIGHT bits together) or 0 gives null.
     */
    public static EPtzAction fromActionCode(long actionCode) {
        if (actionCode == PAN_LEFT.getActionCode()) {
            return PAN_LEFT;
        }
        if (actionCode == PAN_RIGHT.getActionCode()) {
            return PAN_RIGHT;
        }
        if (actionCode == TILT_UP.getActionCode()) {
            return TILT_UP;
        }
        if (actionCode == TILT_DOWN.getActionCode()) {
            return TILT_DOWN;
        }
        if (actionCode == ZOOM_IN.getActionCode()) {
            return ZOOM_IN;
        }
        if (actionCode == ZOOM_OUT.getActionCode()) {
            return ZOOM_OUT;
        }
        return null;
    }

}
