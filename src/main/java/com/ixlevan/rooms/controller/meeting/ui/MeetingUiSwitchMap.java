/*
 * Holds two tables filled in one static initializer: one from MeetingStatus ordinal, numbering
 * HOLDING, ONGOING and IDLE 1 to 3, and one from MeetingErrorType ordinal, numbering five waiting,
 * password and breakout-room errors 1 to 5. Unlisted constants in either table read 0.
 */
package com.ixlevan.rooms.controller.meeting.ui;

import com.selvedex.core.rcv.MeetingErrorType;
import com.ixlevan.rooms.common.meeting3.MeetingStatus;

// Ordinal tables for switches on MeetingState and MeetingErrorType.
public final class MeetingUiSwitchMap {
    public static final int[] $SwitchMap$com$ixlevan$rooms$common$state$MeetingState = new int[MeetingStatus.values().length];
    /**
     * Blank final, assigned once at its allocation in the static block.
     */
    public static final int[] $SwitchMap$com$glip$core$rcv$MeetingErrorType;

    static {
        $SwitchMap$com$ixlevan$rooms$common$state$MeetingState[MeetingStatus.HOLDING.ordinal()] = 1;
        $SwitchMap$com$ixlevan$rooms$common$state$MeetingState[MeetingStatus.ONGOING.ordinal()] = 2;
        $SwitchMap$com$ixlevan$rooms$common$state$MeetingState[MeetingStatus.IDLE.ordinal()] = 3;
        // Must precede the five stores below, which index into this array; the MeetingStatus table
        // above is independent of it.
        $SwitchMap$com$glip$core$rcv$MeetingErrorType = new int[MeetingErrorType.values().length];
        $SwitchMap$com$glip$core$rcv$MeetingErrorType[MeetingErrorType.TAP_WAITING_HOST_CONFERENCE.ordinal()] = 1;
        $SwitchMap$com$glip$core$rcv$MeetingErrorType[MeetingErrorType.NEED_PASSWORD.ordinal()] = 2;
        $SwitchMap$com$glip$core$rcv$MeetingErrorType[MeetingErrorType.WAITING_ROOM.ordinal()] = 3;
        $SwitchMap$com$glip$core$rcv$MeetingErrorType[MeetingErrorType.MOVED_TO_WAITING_ROOM.ordinal()] = 4;
        $SwitchMap$com$glip$core$rcv$MeetingErrorType[MeetingErrorType.BREAKOUT_ROOMS_TRANSITION.ordinal()] = 5;
    }
}
