/*
 * Lists audio routes, with OTHER as the value outside the named ones.
 */
package com.ixlevan.rtc;

public enum XAudioRoute {
    HEADPHONE, // headset
    BLUETOOTH,
    BUILT_IN_RECEIVER,
    BUILT_IN_SPEAKER,
    OTHER
}
