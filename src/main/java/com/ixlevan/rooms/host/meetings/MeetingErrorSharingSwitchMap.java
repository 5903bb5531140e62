/*
 * Holds two ordinal-indexed tables shaped like those in the call package but with fewer entries:
 * only two error types and three statuses get nonzero codes.
 */
package com.ixlevan.rooms.host.meetings;

import com.selvedex.core.rcv.MeetingErrorType;

public final class MeetingErrorSharingSwitchMap {

    public static final int[] meetingErrorTypeMap = new int[MeetingErrorType.values().length];

    public static final int[] meetingStatusMap = new int[com.ixlevan.rooms.common.meeting3.MeetingStatus.values().length];

    static {
        meetingErrorTypeMap[MeetingErrorType.WAITING_ROOM.ordinal()] = 1;
        meetingErrorTypeMap[MeetingErrorType.BREAKOUT_ROOMS_TRANSITION.ordinal()] = 2;

        // The order differs from the call package's table; IDLE is 1 here but 4 there, so a code
        // only has meaning together with its own array.
        meetingStatusMap[com.ixlevan.rooms.common.meeting3.MeetingStatus.IDLE.ordinal()] = 1;
        meetingStatusMap[com.ixlevan.rooms.common.meeting3.MeetingStatus.HOLDING.ordinal()] = 2;
        meetingStatusMap[com.ixlevan.rooms.common.meeting3.MeetingStatus.ONGOING.ordinal()] = 3;
    }
}
