/*
 * Builds two lookup tables once, when the class loads, that turn a MeetingErrorType or
 * MeetingStatus constant into a small int code by indexing with the constant's ordinal. Listed
 * constants get codes 1 to 6 and 1 to 5 in listing order. Every other constant keeps Java's
 * default 0, so 0 marks a constant with no code here.
 */
package com.ixlevan.rooms.host.call;

import com.selvedex.core.rcv.MeetingErrorType;

public final class MeetingErrorTypeSwitchMap {

    /**
     * Sized from values().length, so every constant's ordinal is a valid index.
     */
    public static final int[] meetingErrorTypeMap = new int[MeetingErrorType.values().length];

    public static final int[] meetingStatusMap = new int[com.ixlevan.rooms.common.meeting3.MeetingStatus.values().length];

    static {
        meetingErrorTypeMap[MeetingErrorType.WAITING_ROOM.ordinal()] = 1;
        meetingErrorTypeMap[MeetingErrorType.TAP_WAITING_HOST_CONFERENCE.ordinal()] = 2;
        meetingErrorTypeMap[MeetingErrorType.NEED_PASSWORD.ordinal()] = 3;
        meetingErrorTypeMap[MeetingErrorType.MOVED_TO_WAITING_ROOM.ordinal()] = 4;
        meetingErrorTypeMap[MeetingErrorType.DENIED_FROM_WAITING_ROOM.ordinal()] = 5;
        meetingErrorTypeMap[MeetingErrorType.BREAKOUT_ROOMS_TRANSITION.ordinal()] = 6;

        meetingStatusMap[com.ixlevan.rooms.common.meeting3.MeetingStatus.INCOMING.ordinal()] = 1;
        meetingStatusMap[com.ixlevan.rooms.common.meeting3.MeetingStatus.JOINING.ordinal()] = 2;
        meetingStatusMap[com.ixlevan.rooms.common.meeting3.MeetingStatus.ONGOING.ordinal()] = 3;
        meetingStatusMap[com.ixlevan.rooms.common.meeting3.MeetingStatus.IDLE.ordinal()] = 4;
        meetingStatusMap[com.ixlevan.rooms.common.meeting3.MeetingStatus.HOLDING.ordinal()] = 5;
    }
}
