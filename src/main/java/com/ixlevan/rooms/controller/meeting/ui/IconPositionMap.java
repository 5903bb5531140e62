/*
 * Builds a table from EIconPosition ordinal to switch case number when the class initializes,
 * numbering left-top, left-bottom, right-top and right-bottom as 1 to 4; any other position
 * constant reads 0.
 */
package com.ixlevan.rooms.controller.meeting.ui;

import com.selvedex.core.rcv.EIconPosition;

// Maps EIconPosition ordinals to switch case indices.
public final class IconPositionMap {
    public static final int[] $SwitchMap$com$glip$core$rcv$EIconPosition = new int[EIconPosition.values().length];

    static {
        $SwitchMap$com$glip$core$rcv$EIconPosition[EIconPosition.LEFT_TOP.ordinal()] = 1;
        $SwitchMap$com$glip$core$rcv$EIconPosition[EIconPosition.LEFT_BOTTOM.ordinal()] = 2;
        $SwitchMap$com$glip$core$rcv$EIconPosition[EIconPosition.RIGHT_TOP.ordinal()] = 3;
        $SwitchMap$com$glip$core$rcv$EIconPosition[EIconPosition.RIGHT_BOTTOM.ordinal()] = 4;
    }
}
