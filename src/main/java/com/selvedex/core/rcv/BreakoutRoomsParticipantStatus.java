/*
 * Enumerates breakout room participant states: UNKNOWN, INIT, JOIN and LEAVE.
 */
package com.selvedex.core.rcv;

/**
 * BreakoutRoomsParticipantStatus definition
 *
 */
public enum BreakoutRoomsParticipantStatus {
    UNKNOWN,
    INIT,
    JOIN,
    LEAVE,
    ;
}
