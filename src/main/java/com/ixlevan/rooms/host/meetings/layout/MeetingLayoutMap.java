/*
 * Numbers three meeting layout types 1 to 3 in an array indexed by enum ordinal, filled once when
 * the class initializes.
 */
package com.ixlevan.rooms.host.meetings.layout;

import com.selvedex.core.rcv.EMeetingLayoutType;

/**
 * 会议布局类型到 switch 分支序号的映射。
 */
public final class MeetingLayoutMap {
    /**
     * A layout type missing from the static block keeps the default 0, as would any constant
     * beyond the three listed.
     */
    public static final int[] $SwitchMap$com$glip$core$rcv$EMeetingLayoutType = new int[EMeetingLayoutType.values().length];

    static {
        $SwitchMap$com$glip$core$rcv$EMeetingLayoutType[EMeetingLayoutType.ACTIVE_SPEAKER_VIEW.ordinal()] = 1;
        $SwitchMap$com$glip$core$rcv$EMeetingLayoutType[EMeetingLayoutType.GALLERY_VIEW.ordinal()] = 2;
        $SwitchMap$com$glip$core$rcv$EMeetingLayoutType[EMeetingLayoutType.CONTENT_ONLY_VIEW.ordinal()] = 3;
    }
}
