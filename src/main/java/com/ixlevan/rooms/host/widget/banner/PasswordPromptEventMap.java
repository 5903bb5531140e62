/*
 * Numbers three meeting event names 1 to 3 by ordinal: a password is needed, waiting for a
 * moderator to allow joining, and waiting for the host.
 */
package com.ixlevan.rooms.host.widget.banner;

import com.selvedex.core.rcv.RcvEventName;

/**
 * 密码 / 等待入会事件到 switch 分支序号的映射。
 */
public final class PasswordPromptEventMap {
    /**
     * Other events read 0 here, including every event in BannerEventMap except WAIT_FOR_HOST.
     */
    public static final int[] $SwitchMap$com$glip$core$rcv$RcvEventName = new int[RcvEventName.values().length];

    static {
        $SwitchMap$com$glip$core$rcv$RcvEventName[RcvEventName.CURRENT_USER_NEED_INPUT_MEETING_PASSWORD.ordinal()] = 1;
        $SwitchMap$com$glip$core$rcv$RcvEventName[RcvEventName.WAITING_FOR_MODERATOR_TO_ALLOW_JOIN.ordinal()] = 2;
        $SwitchMap$com$glip$core$rcv$RcvEventName[RcvEventName.WAIT_FOR_HOST.ordinal()] = 3;
    }
}
