/*
 * Maps ControlScope ordinals to case numbers with HOST as 1 and CONTROLLER as 2, the reverse of
 * the other role maps; any other scope stays 0.
 */
package com.ixlevan.rooms.switchmap;

import com.ixlevan.rooms.common.role.ControlScope;

/**
 * Ordinal lookup table for switches over ControlScope
 *
 */
public final class RoleSwitchMap {
    public static final int[] $SwitchMap$com$ixlevan$rooms$common$role$ControlScope = new int[ControlScope.values().length];

    static {
        $SwitchMap$com$ixlevan$rooms$common$role$ControlScope[ControlScope.HOST.ordinal()] = 1;
        $SwitchMap$com$ixlevan$rooms$common$role$ControlScope[ControlScope.CONTROLLER.ordinal()] = 2;
    }
}
