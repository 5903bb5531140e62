/*
 * Four device kinds: CAMERA, SPEAKER, MICROPHONE and a fallback UNKNOWN.
 */
package com.selvedex.core.rcv;

public enum DeviceType {
    CAMERA,
    SPEAKER,
    MICROPHONE,
    UNKNOWN
}
