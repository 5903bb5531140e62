/*
 * Breakout-room mode as OPEN, CLOSED, or UNKNOWN when not determined.
 */
package com.selvedex.core.rcv;

public enum EBreakoutRoomsModeType {
    OPEN,
    CLOSED,
    UNKNOWN
}
