/*
 * Maps MeetingStatus ordinals so that JOINING gives 1 and ONGOING gives 2, while INCOMING, IDLE,
 * HOLDING and any other status give 0.
 */
package com.ixlevan.rooms.host.meetings.gallery;

public final class JoiningOngoingSwitchMap {

    public static final int[] meetingStatusMap = new int[com.ixlevan.rooms.common.meeting3.MeetingStatus.values().length];

    static {
        meetingStatusMap[com.ixlevan.rooms.common.meeting3.MeetingStatus.JOINING.ordinal()] = 1;
        meetingStatusMap[com.ixlevan.rooms.common.meeting3.MeetingStatus.ONGOING.ordinal()] = 2;
    }
}
