/*
 * Three constants, IOS, ANDROID and MAC, with ordinals 0 to 2; the trailing comma adds none.
 */
package com.ixlevan.rtc;

public enum PlatformType {
    IOS,
    ANDROID,
    MAC,
}
