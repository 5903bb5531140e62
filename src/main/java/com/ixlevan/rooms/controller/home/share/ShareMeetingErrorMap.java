/*
 * Builds one table from MeetingErrorType ordinal to switch case number at class initialization,
 * giving five timeout, lock, parse, server and unexpected-response errors cases 1 to 5.
 */
package com.ixlevan.rooms.controller.home.share;

import com.selvedex.core.rcv.MeetingErrorType;

// Maps MeetingErrorType ordinals to switch case indices.
public final class ShareMeetingErrorMap {
    /**
     * Sized from values() so every constant has a slot; a type not listed, such as STATUS_OK,
     * reads the default int 0, outside the 1 to 5 range.
     */
    public static final int[] $SwitchMap$com$glip$core$rcv$MeetingErrorType = new int[MeetingErrorType.values().length];

    static {
        $SwitchMap$com$glip$core$rcv$MeetingErrorType[MeetingErrorType.TAP_TIMEOUT_ERROR.ordinal()] = 1;
        $SwitchMap$com$glip$core$rcv$MeetingErrorType[MeetingErrorType.TAP_LOCKED_EXCEEDED_CONCURENT_CONF_FOR_OWNER.ordinal()] = 2;
        $SwitchMap$com$glip$core$rcv$MeetingErrorType[MeetingErrorType.TAP_PARSE_ERROR.ordinal()] = 3;
        $SwitchMap$com$glip$core$rcv$MeetingErrorType[MeetingErrorType.TAP_SERVER_ERROR.ordinal()] = 4;
        $SwitchMap$com$glip$core$rcv$MeetingErrorType[MeetingErrorType.TAP_UNEXPECTED_RESPONSE_ERROR.ordinal()] = 5;
    }
}
