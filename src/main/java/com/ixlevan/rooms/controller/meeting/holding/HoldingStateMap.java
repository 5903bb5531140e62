/*
 * Maps MeetingStatus ordinals, in a field named for HoldingState, to switch cases at class
 * initialization: JOINING is 1, SCHEDULING is 2, and any other status reads 0.
 */
package com.ixlevan.rooms.controller.meeting.holding;

import com.ixlevan.rooms.common.meeting3.MeetingStatus;

// Maps HoldingState ordinals to switch case indices.
public final class HoldingStateMap {
    public static final int[] $SwitchMap$com$ixlevan$rooms$common$state$HoldingState = new int[MeetingStatus.values().length];

    static {
        $SwitchMap$com$ixlevan$rooms$common$state$HoldingState[MeetingStatus.JOINING.ordinal()] = 1;
        $SwitchMap$com$ixlevan$rooms$common$state$HoldingState[MeetingStatus.SCHEDULING.ordinal()] = 2;
    }
}
