/*
 * Controller for discovering and joining rooms. It scans for rooms filtered by service data and
 * feature flags, compares server API versions, connects to a RoomInfo with a callback and
 * disconnects, and reports room status and proximity status. It also advertises this device with
 * service ids and feature flags, records Bluetooth authorization, and starts or closes a BLE
 * server. create() yields the nested CppProxy, which forwards each call with its native handle to
 * a matching native method and returns the native result as is.
 */
package com.selvedex.rse.core;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.concurrent.atomic.AtomicBoolean;

abstract public class RoomConnectionUiController {
    /**
     * Delegates to the native CppProxy.create(); the returned proxy holds one native object until
     * it is destroyed or finalized.
     */
    public static RoomConnectionUiController create() {
        return CppProxy.create();
    }

    /**
     * The delegate is passed to native code and is not kept in any Java field of this class.
     */
    abstract public void setDelegate(IRoomConnectionDelegate delegate);

    /**
     * featureFilter is an EnumSet, so several FeatureFlags can be combined in one filter; the
     * boolean result is returned from native code unchanged.
     */
    abstract public boolean findRooms(String serviceDataFilter, EnumSet<FeatureFlags> featureFilter);

    abstract public void stopFindRooms();

    /**
     * The result is one of the four ServerApiVersion constants, computed natively from the given
     * version string.
     */
    abstract public ServerApiVersion apiVersionCompare(String serverApiVersion);

    /**
     * Returns nothing; the callback object is handed to native code together with roomInfo.
     */
    abstract public void connectRoom(RoomInfo roomInfo, IRoomConnectionCallback callback);

    abstract public void disconnectRoom();

    /**
     * Takes the client API version string and returns a RoomStatus, either IDLE or IN_MEETING.
     */
    abstract public RoomStatus getConnectionRoomStatus(String clientApiVersion);

    abstract public ProximityStatus getProximityStatus();

    abstract public boolean isAdvertising();

    /**
     * Both the service id list and the feature flag set are passed by reference to native code;
     * the boolean comes back unchanged.
     */
    abstract public boolean advertising(String advertiserDeviceId, ArrayList<String> advertiseServiceIdList,
                                        EnumSet<FeatureFlags> featureFlags);

    abstract public void stopAdvertising();

    abstract public void setBluetoothPermission(BluetoothAuthorization status);

    abstract public void startBleServer();

    abstract public void closeBleServer();


    private static final class CppProxy extends RoomConnectionUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle throws RuntimeException, so every native call below gets a nonzero
            // nativeRef.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public native static RoomConnectionUiController create();

        public void _djinni_private_destroy() {
            // The atomic getAndSet lets only the first destroy call through, whether it comes from
            // user code or from finalize.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        /**
         * Releases the native object if the proxy is finalized before an explicit destroy, then
         * runs the superclass finalizer.
         */
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void setDelegate(IRoomConnectionDelegate delegate) {
            native_setDelegate(this.nativeRef, delegate);
        }

        private native void native_setDelegate(long _nativeRef, IRoomConnectionDelegate delegate);

        @Override
        public boolean findRooms(String serviceDataFilter, EnumSet<FeatureFlags> featureFilter) {
            return native_findRooms(this.nativeRef, serviceDataFilter, featureFilter);
        }

        private native boolean native_findRooms(long _nativeRef, String serviceDataFilter, EnumSet<FeatureFlags> featureFilter);


        @Override
        public void stopFindRooms() {
            native_stopFindRooms(this.nativeRef);
        }

        private native void native_stopFindRooms(long _nativeRef);

        @Override
        public ServerApiVersion apiVersionCompare(String serverApiVersion) {
            return native_apiVersionCompare(this.nativeRef, serverApiVersion);
        }

        private native ServerApiVersion native_apiVersionCompare(long _nativeRef, String serverApiVersion);

        @Override
        public void connectRoom(RoomInfo roomInfo, IRoomConnectionCallback callback) {
            native_connectRoom(this.nativeRef, roomInfo, callback);
        }

        private native void native_connectRoom(long _nativeRef, RoomInfo roomInfo, IRoomConnectionCallback callback);

        @Override
        public void disconnectRoom() {
            native_disconnectRoom(this.nativeRef);
        }

        private native void native_disconnectRoom(long _nativeRef);

        @Override
        public RoomStatus getConnectionRoomStatus(String clientApiVersion) {
            return native_getConnectionRoomStatus(this.nativeRef, clientApiVersion);
        }

        private native RoomStatus native_getConnectionRoomStatus(long _nativeRef, String clientApiVersion);

        @Override
        public ProximityStatus getProximityStatus() {
            return native_getProximityStatus(this.nativeRef);
        }

        private native ProximityStatus native_getProximityStatus(long _nativeRef);

        @Override
        public boolean isAdvertising() {
            return native_isAdvertising(this.nativeRef);
        }

        private native boolean native_isAdvertising(long _nativeRef);

        @Override
        public boolean advertising(String advertiserDeviceId, ArrayList<String> advertiseServiceIdList,
                                   EnumSet<FeatureFlags> featureFlags) {
            return native_advertising(this.nativeRef, advertiserDeviceId, advertiseServiceIdList, featureFlags);
        }

        private native boolean native_advertising(long _nativeRef, String advertiserDeviceId,
                                                  ArrayList<String> advertiseServiceIdList,
                                                  EnumSet<FeatureFlags> featureFlags);

        @Override
        public void stopAdvertising() {
            native_stopAdvertising(this.nativeRef);
        }

        private native void native_stopAdvertising(long _nativeRef);

        @Override
        public void setBluetoothPermission(BluetoothAuthorization status) {
            native_setBluetoothPermission(this.nativeRef, status);
        }

        private native void native_setBluetoothPermission(long _nativeRef, BluetoothAuthorization status);

        @Override
        public void startBleServer() {
            native_startBleServer(this.nativeRef);
        }

        private native void native_startBleServer(long _nativeRef);

        @Override
        public void closeBleServer() {
            native_closeBleServer(this.nativeRef);
        }
        private native void native_closeBleServer(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }

}
