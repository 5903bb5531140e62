/*
 * Holds one table from MeetingErrorType ordinal to switch case number, set once when the class
 * initializes; three error types get cases 1 to 3 and every other ordinal stays 0.
 */
package com.ixlevan.rooms.controller.home.join;

import com.selvedex.core.rcv.MeetingErrorType;

// Maps MeetingErrorType ordinals to switch case indices.
public final class JoinMeetingErrorMap {
    public static final int[] $SwitchMap$com$glip$core$rcv$MeetingErrorType = new int[MeetingErrorType.values().length];

    static {
        $SwitchMap$com$glip$core$rcv$MeetingErrorType[MeetingErrorType.TAP_NOT_FOUND_BRIDGE_ERROR.ordinal()] = 1;
        $SwitchMap$com$glip$core$rcv$MeetingErrorType[MeetingErrorType.STATUS_OK.ordinal()] = 2;
        $SwitchMap$com$glip$core$rcv$MeetingErrorType[MeetingErrorType.TAP_LOCKED_CONFERENCE.ordinal()] = 3;
    }
}
