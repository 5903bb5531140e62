/* Stand-in for the native core (see StandIn): the room's Bluetooth proximity. Advertising goes through the platform's Bluetooth
 * that the app handed the core (BtFactoryBuilder: rse.pal's BtPeripheralManagerImpl, Android's LE advertiser), once its adapter is
 * on; the delegate hears the state. A search finds no room and a connect fails (no other room is near this machine). */
package com.selvedex.core.standin;

import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.EnumSet;

final class RoomConnectionUiController extends com.selvedex.rse.core.RoomConnectionUiController {
    /** The rooms service the room advertises, by which a controller or phone finds it. */
    static final String ROOMS_SERVICE = java.util.UUID.nameUUIDFromBytes("com.selvedex.rse.rooms".getBytes()).toString();
    private final StandIn core = StandIn.get();
    private IRoomConnectionDelegate delegate;
    private BtPeripheralManager peripheral;

    @Override public void setDelegate(IRoomConnectionDelegate delegate) { this.delegate = delegate; }
    @Override public boolean findRooms(String serviceDataFilter, EnumSet<FeatureFlags> featureFilter) { return false; }
    @Override public void stopFindRooms() { }
    @Override public ServerApiVersion apiVersionCompare(String serverApiVersion) { return ServerApiVersion.SAME; }
    @Override public void connectRoom(RoomInfo roomInfo, IRoomConnectionCallback callback) { if (callback != null) StandIn.post(() -> callback.onAction(false)); }
    @Override public void disconnectRoom() { }
    @Override public RoomStatus getConnectionRoomStatus(String clientApiVersion) { return core.activeMeeting != null ? RoomStatus.IN_MEETING : RoomStatus.IDLE; }
    @Override public ProximityStatus getProximityStatus() { return peripheral == null ? ProximityStatus.UNKNOWN : ProximityStatus.valueOf(peripheral.state().name()); }
    @Override public boolean isAdvertising() { return peripheral != null && peripheral.isAdvertising(); }
    @Override public boolean advertising(String advertiserDeviceId, ArrayList<String> advertiseServiceIdList, EnumSet<FeatureFlags> featureFlags) {
        if (core.btFactory == null) return false;
        peripheral = core.btFactory.createPeripheralManager();
        peripheral.startWithDelegate(new Peripheral());
        if (peripheral.state() != BtManagerState.POWERED_ON) return false;
        peripheral.startAdvertising(advertiserDeviceId, ROOMS_SERVICE);
        return true;
    }
    @Override public void stopAdvertising() { if (peripheral != null) peripheral.stopAdvertising(); }
    @Override public void setBluetoothPermission(BluetoothAuthorization status) { }
    @Override public void startBleServer() { }
    @Override public void closeBleServer() { }

    /** The platform's reports: the adapter's state and the advertising's start reach the delegate. */
    private final class Peripheral extends BtPeripheralManagerDelegate {
        @Override public void didUpdateBluetoothState(BtPeripheralManager p) { report(); }
        @Override public void didStartAdvertising(BtPeripheralManager p, BtError error) { report(); }
        @Override public void didUpdateGattState(BtPeripheralManager p, BtCentral central, BtConnectionState state) { }
        @Override public boolean didRequestReadCharacteristic(BtCentral central, BtCharacteristic characteristic) { return false; }
        @Override public void didUpdateMtu(BtCentral central, int mtu) { }
        @Override public boolean didRequestWriteCharacteristic(BtCentral central, BtAttRequest attRequest) { return false; }
        @Override public boolean didRequestWriteDescriptor(BtCentral central, BtDesRequest desRequest) { return false; }

        private void report() {
            IRoomConnectionDelegate d = delegate;
            ProximityStatus status = getProximityStatus();
            if (d != null) StandIn.post(() -> d.onUpdateState(status));
        }
    }
}
