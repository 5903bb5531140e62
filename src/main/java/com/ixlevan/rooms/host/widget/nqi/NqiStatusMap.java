/*
 * Fills two ordinal-indexed arrays in one static block. The first numbers six ENqiStatus values 1
 * to 6, and the second numbers four Status values 1 to 4. Constants with matching names get
 * different numbers in each array: DISCONNECTED is 1 in the first and 4 in the second, and GOOD is
 * 2 and 1.
 */
package com.ixlevan.rooms.host.widget.nqi;

import com.selvedex.core.rcv.ENqiStatus;

/**
 * NQI 状态与 NQI 等级到 switch 分支序号的映射。
 */
public final class NqiStatusMap {
    public static final int[] $SwitchMap$com$glip$core$rcv$ENqiStatus = new int[ENqiStatus.values().length];
    /**
     * Declared without an initializer, so this final field is assigned once in the static block,
     * after the first array is filled and before any of its own elements is set.
     */
    public static final int[] $SwitchMap$com$ixlevan$rooms$host$widget$nqi$NqiLevel;

    static {
        $SwitchMap$com$glip$core$rcv$ENqiStatus[ENqiStatus.DISCONNECTED.ordinal()] = 1;
        $SwitchMap$com$glip$core$rcv$ENqiStatus[ENqiStatus.GOOD.ordinal()] = 2;
        $SwitchMap$com$glip$core$rcv$ENqiStatus[ENqiStatus.STABLE.ordinal()] = 3;
        $SwitchMap$com$glip$core$rcv$ENqiStatus[ENqiStatus.UNKNOWN.ordinal()] = 4;
        $SwitchMap$com$glip$core$rcv$ENqiStatus[ENqiStatus.MEDIUM.ordinal()] = 5;
        $SwitchMap$com$glip$core$rcv$ENqiStatus[ENqiStatus.POOR.ordinal()] = 6;
        // Sized from Status rather than ENqiStatus, so it must be indexed only with Status
        // ordinals.
        $SwitchMap$com$ixlevan$rooms$host$widget$nqi$NqiLevel = new int[Status.values().length];
        $SwitchMap$com$ixlevan$rooms$host$widget$nqi$NqiLevel[Status.GOOD.ordinal()] = 1;
        $SwitchMap$com$ixlevan$rooms$host$widget$nqi$NqiLevel[Status.MEDIUM.ordinal()] = 2;
        $SwitchMap$com$ixlevan$rooms$host$widget$nqi$NqiLevel[Status.POOR.ordinal()] = 3;
        $SwitchMap$com$ixlevan$rooms$host$widget$nqi$NqiLevel[Status.DISCONNECTED.ordinal()] = 4;
    }
}
