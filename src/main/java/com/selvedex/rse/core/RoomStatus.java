/*
 * Two room states, IDLE or IN_MEETING, returned by getConnectionRoomStatus.
 */
package com.selvedex.rse.core;

public enum RoomStatus {
    IDLE,
    IN_MEETING,
}
