/*
 * Three states, with ordinals from 0 for INACTIVE through 2 for INTERRUPTED.
 */
package com.ixlevan.rtc;

public enum AudioDeviceState {
    INACTIVE,
    ACTIVE,
    INTERRUPTED,
}
