/*
 * Maps only SHARING_START to 1 and SHARING_STOP to 2 by ERoomsAction ordinal, and every other
 * action reads 0.
 */
package com.ixlevan.rooms.host.meetings;

import com.selvedex.core.rcv.ERoomsAction;

public final class SharingActionSwitchMap {

    public static final int[] roomsActionMap = new int[ERoomsAction.values().length];

    static {
        roomsActionMap[ERoomsAction.SHARING_START.ordinal()] = 1;
        roomsActionMap[ERoomsAction.SHARING_STOP.ordinal()] = 2;
    }
}
