/*
 * Builds a lookup table from each EPtzAction constant's ordinal to a case number, from 1 for
 * PAN_LEFT through 6 for ZOOM_OUT. The static block fills it when the class first loads.
 */
package com.ixlevan.rooms.platform.impl.poly;

import com.ixlevan.rooms.platform.api.EPtzAction;

public final class EPtzActionSwitchMap {
    /**
     * Indexed by ordinal(); for example, TILT_UP gives 3, and a constant not listed gives 0.
     */
    public static final int[] $SwitchMap$com$ixlevan$rooms$platform$api$EPtzAction = new int[EPtzAction.values().length];

    static {
        $SwitchMap$com$ixlevan$rooms$platform$api$EPtzAction[EPtzAction.PAN_LEFT.ordinal()] = 1;
        $SwitchMap$com$ixlevan$rooms$platform$api$EPtzAction[EPtzAction.PAN_RIGHT.ordinal()] = 2;
        $SwitchMap$com$ixlevan$rooms$platform$api$EPtzAction[EPtzAction.TILT_UP.ordinal()] = 3;
        $SwitchMap$com$ixlevan$rooms$platform$api$EPtzAction[EPtzAction.TILT_DOWN.ordinal()] = 4;
        $SwitchMap$com$ixlevan$rooms$platform$api$EPtzAction[EPtzAction.ZOOM_IN.ordinal()] = 5;
        $SwitchMap$com$ixlevan$rooms$platform$api$EPtzAction[EPtzAction.ZOOM_OUT.ordinal()] = 6;
    }
}
