/* Stand-in for the native core (see StandIn): the room's Bluetooth proximity. There is no radio here:
 * advertising keeps the state the app sets, a search finds no room and a connect fails. */
package com.selvedex.core.standin;

import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.EnumSet;

final class RoomConnectionUiController extends com.selvedex.rse.core.RoomConnectionUiController {
    private final StandIn core = StandIn.get();
    private boolean advertising;

    @Override public void setDelegate(IRoomConnectionDelegate delegate) { }
    @Override public boolean findRooms(String serviceDataFilter, EnumSet<FeatureFlags> featureFilter) { return false; }
    @Override public void stopFindRooms() { }
    @Override public ServerApiVersion apiVersionCompare(String serverApiVersion) { return ServerApiVersion.SAME; }
    @Override public void connectRoom(RoomInfo roomInfo, IRoomConnectionCallback callback) { if (callback != null) StandIn.post(() -> callback.onAction(false)); }
    @Override public void disconnectRoom() { }
    @Override public RoomStatus getConnectionRoomStatus(String clientApiVersion) { return core.activeMeeting != null ? RoomStatus.IN_MEETING : RoomStatus.IDLE; }
    @Override public ProximityStatus getProximityStatus() { return ProximityStatus.UNSUPPORTED; }
    @Override public boolean isAdvertising() { return advertising; }
    @Override public boolean advertising(String advertiserDeviceId, ArrayList<String> advertiseServiceIdList, EnumSet<FeatureFlags> featureFlags) { advertising = true; return true; }
    @Override public void stopAdvertising() { advertising = false; }
    @Override public void setBluetoothPermission(BluetoothAuthorization status) { }
    @Override public void startBleServer() { }
    @Override public void closeBleServer() { }
}
