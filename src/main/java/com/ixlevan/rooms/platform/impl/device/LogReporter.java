/*
 * Builds a lookup table from each PtzAction constant's ordinal to a case number, from 1 for
 * PAN_LEFT through 6 for ZOOM_OUT. The table is filled once, when the class loads.
 */
package com.ixlevan.rooms.platform.impl.device;

import com.selvedex.core.rcv.PtzAction;

public final class LogReporter {
    /**
     * The length equals the enum size, so a PtzAction not listed below reads as 0.
     */
    public static final int[] $SwitchMap$com$glip$core$rcv$PtzAction = new int[PtzAction.values().length];

    static {
        $SwitchMap$com$glip$core$rcv$PtzAction[PtzAction.PAN_LEFT.ordinal()] = 1;
        $SwitchMap$com$glip$core$rcv$PtzAction[PtzAction.PAN_RIGHT.ordinal()] = 2;
        $SwitchMap$com$glip$core$rcv$PtzAction[PtzAction.TILT_UP.ordinal()] = 3;
        $SwitchMap$com$glip$core$rcv$PtzAction[PtzAction.TILT_DOWN.ordinal()] = 4;
        $SwitchMap$com$glip$core$rcv$PtzAction[PtzAction.ZOOM_IN.ordinal()] = 5;
        $SwitchMap$com$glip$core$rcv$PtzAction[PtzAction.ZOOM_OUT.ordinal()] = 6;
    }
}
