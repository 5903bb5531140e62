/*
 * Enumerates twelve host meeting states, from pre-meeting and connecting through in-meeting,
 * sharing and waiting room to ended.
 */
package com.selvedex.core.rcv;

public enum HostMeetingStatus {
    PRE_MEETING,
    CONNECTING,
    IN_MEETING,
    ON_HOLD,
    NEED_PASSWORD,
    JOIN_AFTER_HOST,
    WAITING_ROOM,
    SHARING_VIEW,
    SHARING_START_VIEW,
    ENDED,
    VERIFY_PASSWORD,
    MOVE_TO_WAITING_ROOM
}
