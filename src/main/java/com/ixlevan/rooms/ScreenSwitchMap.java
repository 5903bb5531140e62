/*
 * Maps enum ordinals to small case numbers for switch statements: CONTROLLER gives 1 and HOST 2,
 * PAIR_CODE gives 1, and every other constant stays 0 from array initialization. Both arrays are
 * sized from values(), so every ordinal is a valid index.
 */
package com.ixlevan.rooms;

import com.selvedex.core.rcv.EUiScreenType;
import com.ixlevan.rooms.common.role.ControlScope;

/**
 * Ordinal lookup tables for switches over ControlScope and EUiScreenType
 */
public final class ScreenSwitchMap {
    public static final int[] $SwitchMap$com$ixlevan$rooms$common$role$ControlScope = new int[ControlScope.values().length];
    public static final int[] $SwitchMap$com$glip$core$rcv$EUiScreenType;

    static {
        $SwitchMap$com$ixlevan$rooms$common$role$ControlScope[ControlScope.CONTROLLER.ordinal()] = 1;
        $SwitchMap$com$ixlevan$rooms$common$role$ControlScope[ControlScope.HOST.ordinal()] = 2;
        $SwitchMap$com$glip$core$rcv$EUiScreenType = new int[EUiScreenType.values().length];
        $SwitchMap$com$glip$core$rcv$EUiScreenType[EUiScreenType.PAIR_CODE.ordinal()] = 1;
    }
}
