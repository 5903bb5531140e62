/*
 * Eight routes, with ordinals from 0 for HEADPHONE through 7 for IOS_DEFAULT; NO_SPEAKER and NONE
 * are distinct constants.
 */
package com.ixlevan.rtc;

public enum AudioRoute {
    HEADPHONE,
    BLUETOOTH,
    BUILT_IN_RECEIVER,
    BUILT_IN_SPEAKER,
    OTHER,
    NO_SPEAKER,
    NONE,
    IOS_DEFAULT,
}
