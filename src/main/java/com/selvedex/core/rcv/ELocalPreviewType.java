/*
 * Two local preview types: NORMAL and WEATHERMAN, in that order.
 */
package com.selvedex.core.rcv;

public enum ELocalPreviewType {
    NORMAL,
    WEATHERMAN
}
