/*
 * Keeps two independent tables from RcvEventName ordinal to switch case number, filled in one
 * static initializer. The first numbers a waiting-room move event and two pubnub service events 1
 * to 3; the second gives only the waiting-room move event case 1.
 */
package com.ixlevan.rooms.controller.meeting.ui.banner;

import com.selvedex.core.rcv.RcvEventName;

// Two separate RcvEventName ordinal tables, one per switch statement.
public final class RcvEventNameMap {
    public static final int[] $SwitchMap$com$glip$core$rcv$RcvEventName = new int[RcvEventName.values().length];
    public static final int[] $SwitchMap$com$glip$core$rcv$RcvEventName$;

    static {
        $SwitchMap$com$glip$core$rcv$RcvEventName[RcvEventName.MODERATOR_HAS_MOVED_YOU_FROM_MEETING_TO_WAITING_ROOM.ordinal()] = 1;
        $SwitchMap$com$glip$core$rcv$RcvEventName[RcvEventName.ROOMS_CONTROLLER_PUBNUB_SERVICE_UNAVAILABLE.ordinal()] = 2;
        $SwitchMap$com$glip$core$rcv$RcvEventName[RcvEventName.ROOMS_HOST_CONTROLLER_PUBNUB_SERVICE_RECOVER.ordinal()] = 3;
        // Allocated before its single store; the move event gets 1 in both tables, but the two
        // pubnub events read 0 here.
        $SwitchMap$com$glip$core$rcv$RcvEventName$ = new int[RcvEventName.values().length];
        $SwitchMap$com$glip$core$rcv$RcvEventName$[RcvEventName.MODERATOR_HAS_MOVED_YOU_FROM_MEETING_TO_WAITING_ROOM.ordinal()] = 1;
    }
}
