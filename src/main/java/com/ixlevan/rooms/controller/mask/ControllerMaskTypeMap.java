/*
 * Maps ControllerMaskType ordinals to switch cases at class initialization: only DS gets case 1,
 * and every other mask type keeps the default 0.
 */
package com.ixlevan.rooms.controller.mask;

import com.selvedex.core.rcf.ControllerMaskType;

// Maps ControllerMaskType ordinals to switch case indices.
public final class ControllerMaskTypeMap {
    public static final int[] $SwitchMap$com$glip$core$rcf$ControllerMaskType = new int[ControllerMaskType.values().length];

    static {
        $SwitchMap$com$glip$core$rcf$ControllerMaskType[ControllerMaskType.DS.ordinal()] = 1;
    }
}
