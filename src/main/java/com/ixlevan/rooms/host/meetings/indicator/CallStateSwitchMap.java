/*
 * Looks up a MeetingStatus by ordinal and returns 1 for JOINING, 2 for HOLDING, 3 for ONGOING and
 * 0 otherwise; it is filled once when the class loads.
 */
package com.ixlevan.rooms.host.meetings.indicator;

public final class CallStateSwitchMap {

    public static final int[] meetingStatusMap = new int[com.ixlevan.rooms.common.meeting3.MeetingStatus.values().length];

    static {

        meetingStatusMap[com.ixlevan.rooms.common.meeting3.MeetingStatus.JOINING.ordinal()] = 1;
        meetingStatusMap[com.ixlevan.rooms.common.meeting3.MeetingStatus.HOLDING.ordinal()] = 2;
        meetingStatusMap[com.ixlevan.rooms.common.meeting3.MeetingStatus.ONGOING.ordinal()] = 3;
    }
}
