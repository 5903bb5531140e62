/*
 * Three exit-meeting sync reasons: denied, locked, or unsupported rooms.
 */
package com.selvedex.core.rcv;

public enum ESyncExitMeetingStatusType {
    LEAVE_DENIED_ROOM,
    LEAVE_LOCKED_ROOM,
    LEAVE_UN_SUPPORTED_E2EE_ROOMS
}
