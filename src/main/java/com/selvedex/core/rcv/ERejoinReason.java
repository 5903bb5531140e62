/*
 * Rejoin reason: NONE, or MOVE_2_WAITING_ROOM as the only specific reason.
 */
package com.selvedex.core.rcv;

public enum ERejoinReason {
    NONE,
    MOVE_2_WAITING_ROOM
}
