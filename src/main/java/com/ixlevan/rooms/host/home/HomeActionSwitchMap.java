/*
 * Two ordinal-indexed tables. ERoomsAction DIS_CONNECT, PRESENTATION_START and PRESENTATION_STOP
 * map to 1, 2 and 3, and MeetingStatus IDLE maps to 1; everything else reads 0.
 */
package com.ixlevan.rooms.host.home;

import com.selvedex.core.rcv.ERoomsAction;
import com.ixlevan.rooms.common.meeting3.MeetingStatus;

public final class HomeActionSwitchMap {
    public static final int[] $SwitchMap$com$glip$core$rcv$ERoomsAction = new int[ERoomsAction.values().length];
    public static final int[] $SwitchMap$com$ixlevan$rooms$common$state$MeetingState;

    static {
        $SwitchMap$com$glip$core$rcv$ERoomsAction[ERoomsAction.DIS_CONNECT.ordinal()] = 1;
        $SwitchMap$com$glip$core$rcv$ERoomsAction[ERoomsAction.PRESENTATION_START.ordinal()] = 2;
        $SwitchMap$com$glip$core$rcv$ERoomsAction[ERoomsAction.PRESENTATION_STOP.ordinal()] = 3;
        // The status table has a single nonzero entry, so a lookup here only tells IDLE apart from
        // all other statuses.
        $SwitchMap$com$ixlevan$rooms$common$state$MeetingState = new int[MeetingStatus.values().length];
        $SwitchMap$com$ixlevan$rooms$common$state$MeetingState[MeetingStatus.IDLE.ordinal()] = 1;
    }
}
