/*
 * Four grades are declared from BAD through GOOD, so ordinal and compareTo follow that order.
 */
package com.ixlevan.rtc;

public enum VoiceQuality {
    BAD,
    POOR,
    FAIR,
    GOOD
}
