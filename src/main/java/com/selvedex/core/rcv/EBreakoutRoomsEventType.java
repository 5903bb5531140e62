/*
 * Four breakout-room events: transition begin and end, open, closed.
 */
package com.selvedex.core.rcv;

public enum EBreakoutRoomsEventType {
    TRANSITION_BEGIN,
    TRANSITION_END,
    BREAKOUT_ROOMS_OPEN,
    BREAKOUT_ROOMS_CLOSED
}
