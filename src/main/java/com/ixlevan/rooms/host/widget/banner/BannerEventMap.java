/*
 * Numbers six meeting event names 1 to 6 by ordinal, covering joining, waiting for the host,
 * pairing, and a meeting about to stop, and any other event reads 0.
 */
package com.ixlevan.rooms.host.widget.banner;

import com.selvedex.core.rcv.RcvEventName;

/**
 * 会议事件到 switch 分支序号的映射。
 */
public final class BannerEventMap {
    /**
     * Has the same field name as in PasswordPromptEventMap, but the two tables are separate:
     * WAIT_FOR_HOST maps to 2 here and to 3 there.
     */
    public static final int[] $SwitchMap$com$glip$core$rcv$RcvEventName = new int[RcvEventName.values().length];

    static {
        $SwitchMap$com$glip$core$rcv$RcvEventName[RcvEventName.CURRENT_USER_START_OR_JOIN_MEETING.ordinal()] = 1;
        $SwitchMap$com$glip$core$rcv$RcvEventName[RcvEventName.WAIT_FOR_HOST.ordinal()] = 2;
        $SwitchMap$com$glip$core$rcv$RcvEventName[RcvEventName.START_PAIRING_WITH_CONTROLLER.ordinal()] = 3;
        $SwitchMap$com$glip$core$rcv$RcvEventName[RcvEventName.PAIR_SIGN_IN_IN_PROGRESS.ordinal()] = 4;
        $SwitchMap$com$glip$core$rcv$RcvEventName[RcvEventName.CURRENT_MEETING_WILL_STOP_AND_CAN_EXTEND.ordinal()] = 5;
        $SwitchMap$com$glip$core$rcv$RcvEventName[RcvEventName.CURRENT_MEETING_WILL_STOP.ordinal()] = 6;
    }
}
