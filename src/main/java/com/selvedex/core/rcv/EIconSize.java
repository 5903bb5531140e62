/*
 * Two icon sizes, NORMAL and LARGE, with no other size values.
 */
package com.selvedex.core.rcv;

public enum EIconSize {
    NORMAL,
    LARGE
}
