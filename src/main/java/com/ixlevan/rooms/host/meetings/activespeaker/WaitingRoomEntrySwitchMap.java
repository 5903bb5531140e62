/*
 * An ordinal-indexed table that gives four MeetingErrorType constants the codes 1 to 4. Unlisted
 * types, such as MOVED_TO_WAITING_ROOM and BREAKOUT_ROOMS_TRANSITION, stay 0.
 */
package com.ixlevan.rooms.host.meetings.activespeaker;

import com.selvedex.core.rcv.MeetingErrorType;

public final class WaitingRoomEntrySwitchMap {

    public static final int[] meetingErrorTypeMap = new int[MeetingErrorType.values().length];

    static {
        meetingErrorTypeMap[MeetingErrorType.WAITING_ROOM.ordinal()] = 1;
        meetingErrorTypeMap[MeetingErrorType.NEED_PASSWORD.ordinal()] = 2;
        meetingErrorTypeMap[MeetingErrorType.DENIED_FROM_WAITING_ROOM.ordinal()] = 3;
        meetingErrorTypeMap[MeetingErrorType.TAP_WAITING_HOST_CONFERENCE.ordinal()] = 4;
    }
}
