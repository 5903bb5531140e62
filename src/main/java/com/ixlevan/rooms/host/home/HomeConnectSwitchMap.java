/*
 * Maps ERoomsAction CONNECT, CONNECT_WITH_PASSWORD and PRESENTATION_STOP to 1, 2 and 3 by ordinal.
 * PRESENTATION_STOP also gets 3 in HomeActionSwitchMap, but the two tables are separate arrays.
 */
package com.ixlevan.rooms.host.home;

import com.selvedex.core.rcv.ERoomsAction;

public final class HomeConnectSwitchMap {
    public static final int[] $SwitchMap$com$glip$core$rcv$ERoomsAction = new int[ERoomsAction.values().length];

    static {
        $SwitchMap$com$glip$core$rcv$ERoomsAction[ERoomsAction.CONNECT.ordinal()] = 1;
        $SwitchMap$com$glip$core$rcv$ERoomsAction[ERoomsAction.CONNECT_WITH_PASSWORD.ordinal()] = 2;
        $SwitchMap$com$glip$core$rcv$ERoomsAction[ERoomsAction.PRESENTATION_STOP.ordinal()] = 3;
    }
}
