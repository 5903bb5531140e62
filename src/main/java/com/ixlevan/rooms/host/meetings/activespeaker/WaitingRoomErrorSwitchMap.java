/*
 * Gives codes 1 to 5 to five waiting-room and password errors, indexed by MeetingErrorType
 * ordinal; BREAKOUT_ROOMS_TRANSITION and any other type read 0.
 */
package com.ixlevan.rooms.host.meetings.activespeaker;

import com.selvedex.core.rcv.MeetingErrorType;

public final class WaitingRoomErrorSwitchMap {

    public static final int[] meetingErrorTypeMap = new int[MeetingErrorType.values().length];

    static {
        meetingErrorTypeMap[MeetingErrorType.MOVED_TO_WAITING_ROOM.ordinal()] = 1;
        meetingErrorTypeMap[MeetingErrorType.TAP_WAITING_HOST_CONFERENCE.ordinal()] = 2;
        meetingErrorTypeMap[MeetingErrorType.NEED_PASSWORD.ordinal()] = 3;
        // WAITING_ROOM gets 4 here but 1 in WaitingRoomEntrySwitchMap.
        meetingErrorTypeMap[MeetingErrorType.WAITING_ROOM.ordinal()] = 4;
        meetingErrorTypeMap[MeetingErrorType.DENIED_FROM_WAITING_ROOM.ordinal()] = 5;
    }
}
