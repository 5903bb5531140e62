/*
 * Seven background kinds, from none and blur to custom and cloud video.
 */
package com.selvedex.core.rcv;

public enum VbgBackgroundType {
    NONE,
    BLUR,
    MORE,
    DEFAULT,
    CUSTOM,
    CUSTOM_VIDEO,
    CLOUD_VIDEO;
}
