/*
 * Lists the five virtual background beautification modes, from none and auto to custom, custom
 * video and cloud video.
 */
package com.selvedex.core.rcv;

public enum EVbgBeautificationMode {
    NONE,
    AUTO,
    CUSTOM,
    CUSTOM_VIDEO,
    CLOUD_VIDEO
}
