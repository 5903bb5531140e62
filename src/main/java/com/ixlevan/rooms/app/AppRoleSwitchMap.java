/*
 * Maps ControlScope ordinals to case numbers for switch statements: CONTROLLER is 1, HOST is 2,
 * and any other scope stays 0 from array initialization.
 */
package com.ixlevan.rooms.app;

import com.ixlevan.rooms.common.role.ControlScope;

/**
 * Ordinal lookup table for switches over ControlScope
 */
public final class AppRoleSwitchMap {
    public static final int[] $SwitchMap$com$ixlevan$rooms$common$role$ControlScope = new int[ControlScope.values().length];

    static {
        $SwitchMap$com$ixlevan$rooms$common$role$ControlScope[ControlScope.CONTROLLER.ordinal()] = 1;
        $SwitchMap$com$ixlevan$rooms$common$role$ControlScope[ControlScope.HOST.ordinal()] = 2;
    }
}
