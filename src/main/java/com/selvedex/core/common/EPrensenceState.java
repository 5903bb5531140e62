/*
 * Presence states from NOT_READY to BUSY, with no fields or methods.
 */
package com.selvedex.core.common;

/**
 * Presence status state
 */

public enum EPrensenceState {
    NOT_READY,
    AVAILABLE,
    IN_MEETING,
    ON_CALL,
    UNAVAILABLE,
    DND,
    INVISIBLE,
    BUSY
}
