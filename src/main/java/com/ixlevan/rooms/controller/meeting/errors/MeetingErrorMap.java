/*
 * Keeps two independent tables from MeetingErrorType ordinal to switch case number, both filled in
 * the static initializer. The first gives only E2EE_MEETING_NOT_SUPPORTED a case; the second
 * numbers seventeen error types from 1 to 17. A switch reads its table at the constant's ordinal,
 * and an unlisted constant reads 0.
 */
package com.ixlevan.rooms.controller.meeting.errors;

import com.selvedex.core.rcv.MeetingErrorType;

// Two separate MeetingErrorType ordinal tables, one per switch statement.
public final class MeetingErrorMap {
    public static final int[] $SwitchMap$com$glip$core$rcv$MeetingErrorType = new int[MeetingErrorType.values().length];
    /**
     * Second table, with its own numbering; for example TAP_NOT_FOUND_BRIDGE_ERROR maps to 4 here
     * while the first table leaves it at 0.
     */
    public static final int[] $SwitchMap$com$glip$core$rcv$MeetingErrorType$;

    static {
        $SwitchMap$com$glip$core$rcv$MeetingErrorType[MeetingErrorType.E2EE_MEETING_NOT_SUPPORTED.ordinal()] = 1;
        // Must come before the stores below, which index into this array; as a blank final it is
        // assigned here exactly once.
        $SwitchMap$com$glip$core$rcv$MeetingErrorType$ = new int[MeetingErrorType.values().length];
        $SwitchMap$com$glip$core$rcv$MeetingErrorType$[MeetingErrorType.TAP_NOT_AUTHORIZED_ERROR.ordinal()] = 1;
        $SwitchMap$com$glip$core$rcv$MeetingErrorType$[MeetingErrorType.PLAN_LIMITS_EXCEEDED.ordinal()] = 2;
        $SwitchMap$com$glip$core$rcv$MeetingErrorType$[MeetingErrorType.TAP_NO_NETWORK_ERROR.ordinal()] = 3;
        $SwitchMap$com$glip$core$rcv$MeetingErrorType$[MeetingErrorType.TAP_NOT_FOUND_BRIDGE_ERROR.ordinal()] = 4;
        $SwitchMap$com$glip$core$rcv$MeetingErrorType$[MeetingErrorType.TAP_LOCKED_CONFERENCE.ordinal()] = 5;
        $SwitchMap$com$glip$core$rcv$MeetingErrorType$[MeetingErrorType.TAP_LOCKED_CAPACITY_LIMIT_EXCEEDED.ordinal()] = 6;
        $SwitchMap$com$glip$core$rcv$MeetingErrorType$[MeetingErrorType.TAP_LOCKED_EXCEEDED_CONCURENT_CONF.ordinal()] = 7;
        $SwitchMap$com$glip$core$rcv$MeetingErrorType$[MeetingErrorType.TAP_LOCKED_EXCEEDED_CONCURENT_CONF_FOR_OWNER.ordinal()] = 8;
        $SwitchMap$com$glip$core$rcv$MeetingErrorType$[MeetingErrorType.NEED_PASSWORD.ordinal()] = 9;
        $SwitchMap$com$glip$core$rcv$MeetingErrorType$[MeetingErrorType.TAP_SERVER_ERROR.ordinal()] = 10;
        $SwitchMap$com$glip$core$rcv$MeetingErrorType$[MeetingErrorType.TAP_UNEXPECTED_RESPONSE_ERROR.ordinal()] = 11;
        $SwitchMap$com$glip$core$rcv$MeetingErrorType$[MeetingErrorType.TAP_PARSE_ERROR.ordinal()] = 12;
        $SwitchMap$com$glip$core$rcv$MeetingErrorType$[MeetingErrorType.TAP_TIMEOUT_ERROR.ordinal()] = 13;
        $SwitchMap$com$glip$core$rcv$MeetingErrorType$[MeetingErrorType.TAP_UNKNOWN_ERROR.ordinal()] = 14;
        $SwitchMap$com$glip$core$rcv$MeetingErrorType$[MeetingErrorType.JOIN_MEETING_NON_COWORKER.ordinal()] = 15;
        $SwitchMap$com$glip$core$rcv$MeetingErrorType$[MeetingErrorType.DENIED_FROM_WAITING_ROOM.ordinal()] = 16;
        // E2EE_MEETING_NOT_SUPPORTED appears in both tables, 1 in the first and 17 here, so the
        // same constant yields a different case number depending on which table a switch reads.
        $SwitchMap$com$glip$core$rcv$MeetingErrorType$[MeetingErrorType.E2EE_MEETING_NOT_SUPPORTED.ordinal()] = 17;
    }
}
