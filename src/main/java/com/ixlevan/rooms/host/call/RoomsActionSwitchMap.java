/*
 * A second ERoomsAction table indexed by ordinal, giving codes 1 to 7 to password connect,
 * presentation, sharing and disconnect.
 */
package com.ixlevan.rooms.host.call;

import com.selvedex.core.rcv.ERoomsAction;

public final class RoomsActionSwitchMap {

    public static final int[] roomsActionMap = new int[ERoomsAction.values().length];

    static {
        roomsActionMap[ERoomsAction.CONTINUE_WITH_PASSWORD.ordinal()] = 1;
        roomsActionMap[ERoomsAction.CONNECT_WITH_PASSWORD.ordinal()] = 2;
        roomsActionMap[ERoomsAction.PRESENTATION_START.ordinal()] = 3;
        roomsActionMap[ERoomsAction.PRESENTATION_STOP.ordinal()] = 4;
        roomsActionMap[ERoomsAction.SHARING_START.ordinal()] = 5;
        roomsActionMap[ERoomsAction.SHARING_STOP.ordinal()] = 6;
        // DIS_CONNECT is 7 here but 2 in RoomsActionLeaveSwitchMap, and the audio and video
        // actions stay 0.
        roomsActionMap[ERoomsAction.DIS_CONNECT.ordinal()] = 7;
    }
}
