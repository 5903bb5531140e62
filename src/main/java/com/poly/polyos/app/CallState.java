/*
 * Every non-zero constant is a distinct bit, so several can be combined in callState.
 */
package com.poly.polyos.app;

public class CallState {
    public static final int IDLE= 0x0;
    public static final int IN_CALL = 0x1;
    public static final int ON_HOLD = 0x2;
    public static final int SHARING_WHITEBOARD = 0x4;
    public static final int SHARING_CONTENT= 0x8;
    public int callState;
}
