/*
 * Four capture frame presets, ranging from PRESET352X288 up to PRESET1280X720.
 */
package com.selvedex.core.rcv;

/*
 * CaptureFrame
 *
 */
public enum CaptureFrame {
    PRESET352X288,
    PRESET640X480,
    PRESET960X540,
    PRESET1280X720,
    ;
}
