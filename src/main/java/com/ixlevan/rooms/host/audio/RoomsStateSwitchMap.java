/*
 * Gives MeetingStatus JOINING case number 1 and IDLE 2 by ordinal. ONGOING and any other status
 * read 0, so a lookup never goes out of range for a non-null constant.
 */
package com.ixlevan.rooms.host.audio;

import com.ixlevan.rooms.common.meeting3.MeetingStatus;

public final class RoomsStateSwitchMap {
    public static final int[] $SwitchMap$com$ixlevan$rooms$common$state$MeetingState = new int[MeetingStatus.values().length];

    static {
        $SwitchMap$com$ixlevan$rooms$common$state$MeetingState[MeetingStatus.JOINING.ordinal()] = 1;
        $SwitchMap$com$ixlevan$rooms$common$state$MeetingState[MeetingStatus.IDLE.ordinal()] = 2;
    }
}
