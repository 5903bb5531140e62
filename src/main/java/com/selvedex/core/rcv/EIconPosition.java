/*
 * Four icon corners: left or right, each top or bottom.
 */
package com.selvedex.core.rcv;

public enum EIconPosition {
    LEFT_TOP,
    LEFT_BOTTOM,
    RIGHT_TOP,
    RIGHT_BOTTOM
}
