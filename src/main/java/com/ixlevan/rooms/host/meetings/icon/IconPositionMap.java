/*
 * Numbers the four corner icon positions 1 to 4 in an array indexed by enum ordinal, filled once
 * when the class initializes.
 */
package com.ixlevan.rooms.host.meetings.icon;

import com.selvedex.core.rcv.EIconPosition;

/**
 * 图标位置到 switch 分支序号的映射。
 */
public final class IconPositionMap {
    /**
     * Its length equals the enum's constant count, so every ordinal is in range, and any position
     * not set below reads 0.
     */
    public static final int[] $SwitchMap$com$glip$core$rcv$EIconPosition = new int[EIconPosition.values().length];

    static {
        $SwitchMap$com$glip$core$rcv$EIconPosition[EIconPosition.LEFT_TOP.ordinal()] = 1;
        $SwitchMap$com$glip$core$rcv$EIconPosition[EIconPosition.RIGHT_TOP.ordinal()] = 2;
        $SwitchMap$com$glip$core$rcv$EIconPosition[EIconPosition.LEFT_BOTTOM.ordinal()] = 3;
        $SwitchMap$com$glip$core$rcv$EIconPosition[EIconPosition.RIGHT_BOTTOM.ordinal()] = 4;
    }
}
