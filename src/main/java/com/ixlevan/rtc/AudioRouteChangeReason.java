/*
 * Six reasons; UNKNOWN has ordinal 0 and OTHER has ordinal 5, and they are kept as separate
 * constants.
 */
package com.ixlevan.rtc;

public enum AudioRouteChangeReason {
    UNKNOWN,
    NEW_DEVICE_AVAILABLE,
    OLD_DEVICE_UNAVAILABLE,
    MODE_CHANGE,
    OVERRIDE,
    OTHER,
}
