/*
 * Looks up an ERoomsAction by ordinal and gives codes 1 to 8 to a subset of actions. Unlisted
 * actions, such as CONNECT_WITH_PASSWORD or SHARING_START, read 0.
 */
package com.ixlevan.rooms.host.call;

import com.selvedex.core.rcv.ERoomsAction;

public final class RoomsActionLeaveSwitchMap {

    public static final int[] roomsActionMap = new int[ERoomsAction.values().length];

    static {
        // The same constant can carry a different code in RoomsActionSwitchMap; PRESENTATION_STOP
        // is 8 here but 4 there, so the two tables cannot stand in for each other.
        roomsActionMap[ERoomsAction.CONTINUE_WITH_PASSWORD.ordinal()] = 1;
        roomsActionMap[ERoomsAction.DIS_CONNECT.ordinal()] = 2;
        roomsActionMap[ERoomsAction.LEAVE_DENIED_ROOM.ordinal()] = 3;
        roomsActionMap[ERoomsAction.AUDIO_MUTE.ordinal()] = 4;
        roomsActionMap[ERoomsAction.AUDIO_UNMUTE.ordinal()] = 5;
        roomsActionMap[ERoomsAction.VIDEO_ON.ordinal()] = 6;
        roomsActionMap[ERoomsAction.VIDEO_OFF.ordinal()] = 7;
        roomsActionMap[ERoomsAction.PRESENTATION_STOP.ordinal()] = 8;
    }
}
