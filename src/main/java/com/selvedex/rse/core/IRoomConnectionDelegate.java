/*
 * Receives proximity state, room list and connection state updates, and returns connection
 * metadata as a string when asked.
 */
package com.selvedex.rse.core;

import java.util.ArrayList;

public abstract class IRoomConnectionDelegate {
    public abstract void onUpdateState(ProximityStatus state);

    public abstract void onRoomsListUpdate(ArrayList<RoomInfo> roomsInfo);

    public abstract String onRequireConnectionMetadata();

    public abstract void onConnectionStateChange(RoomConnectionStatus state, boolean notify);
}
