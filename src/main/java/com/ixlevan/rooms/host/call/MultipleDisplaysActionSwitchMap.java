/*
 * Maps an EMultipleDisplaysAction ordinal to a code: swap is 1, enter is 2, leave is 3, and any
 * other constant reads 0.
 */
package com.ixlevan.rooms.host.call;

import com.selvedex.core.rcv.EMultipleDisplaysAction;

public final class MultipleDisplaysActionSwitchMap {

    public static final int[] multipleDisplaysActionMap = new int[EMultipleDisplaysAction.values().length];

    static {
        multipleDisplaysActionMap[EMultipleDisplaysAction.SWAP_MULTIPLE_DISPLAY.ordinal()] = 1;
        multipleDisplaysActionMap[EMultipleDisplaysAction.ENTER_MULTIPLE_DISPLAY.ordinal()] = 2;
        multipleDisplaysActionMap[EMultipleDisplaysAction.LEAVE_MULTIPLE_DISPLAY.ordinal()] = 3;
    }
}
