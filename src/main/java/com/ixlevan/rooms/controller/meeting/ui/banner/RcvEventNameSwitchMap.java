/*
 * Maps RcvEventName ordinals to switch cases at class initialization: the pubnub unavailable event
 * is 1, the recover event is 2, and the waiting-room move event and any other name read 0.
 */
package com.ixlevan.rooms.controller.meeting.ui.banner;

import com.selvedex.core.rcv.RcvEventName;

// Maps RcvEventName ordinals to switch case indices.
public final class RcvEventNameSwitchMap {
    public static final int[] $SwitchMap$com$glip$core$rcv$RcvEventName = new int[RcvEventName.values().length];

    static {
        $SwitchMap$com$glip$core$rcv$RcvEventName[RcvEventName.ROOMS_CONTROLLER_PUBNUB_SERVICE_UNAVAILABLE.ordinal()] = 1;
        $SwitchMap$com$glip$core$rcv$RcvEventName[RcvEventName.ROOMS_HOST_CONTROLLER_PUBNUB_SERVICE_RECOVER.ordinal()] = 2;
    }
}
