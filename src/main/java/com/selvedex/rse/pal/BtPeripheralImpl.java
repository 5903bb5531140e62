/*
 * Adapts an Android BluetoothDevice to the platform-neutral BtPeripheral API. Requests such as
 * connect, discover, read, write, notify, MTU and RSSI go out through a BtGattClientHelper, and
 * the asynchronous Android GATT replies come back through the inner PeripheralGattCallback. That
 * callback converts Android services, characteristics and descriptors into BtService,
 * BtCharacteristic and BtDescriptor values and hands them to the delegate. Connection progress
 * lives in two flags shared by connectPeripheral, closePeripheral and onConnectionStateChange, and
 * is reported to a separate PeripheralConnectionCallback. The service filter stored by
 * discoverServices is applied later to the discovered list and to discoverCharacteristics, so it
 * only takes effect once discoverServices has run.
 */
package com.selvedex.rse.pal;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.selvedex.rse.core.BtCharacteristic;
import com.selvedex.rse.core.BtDescriptor;
import com.selvedex.rse.core.BtError;
import com.selvedex.rse.core.BtPeripheral;
import com.selvedex.rse.core.BtPeripheralDelegate;
import com.selvedex.rse.core.BtService;
import com.selvedex.rse.pal.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class BtPeripheralImpl extends BtPeripheral {
    private static final String TAG = "BtPeripheralImpl";
    /**
     * Status codes passed to generateError for results this class builds itself rather than
     * receiving from the GATT stack.
     */
    private static final int NO_ERROR = 0;
    private static final int NO_SERVICE = 1;
    private BtPeripheralDelegate mDelegate;
    private PeripheralGattCallback mGattCallback;
    private BtGattClientHelper mGattClientHelper;
    private final BluetoothDevice mBluetoothDevice;
    /**
     * Stays empty when the device or its address is null; equals and hashCode rely on this value,
     * so peripherals without an address compare equal.
     */
    private String mIdentifier = "";
    private String mName = "";
    private int mRssi;
    /**
     * Set by connectPeripheral and cleared by the first connection state change that follows,
     * whatever that change reports.
     */
    private boolean isPeripheralConnecting;
    /**
     * Mirrors the newState of the most recent onConnectionStateChange, so it stays false until the
     * stack reports STATE_CONNECTED.
     */
    private boolean isPeripheralConnected;
    private PeripheralConnectionCallback mConnectionCallback;
    /**
     * Null or empty means no filtering; otherwise entries are compared with upper-case UUID
     * strings, so lower-case entries never match.
     */
    private List<String> mFilterServices;

    /**
     * With a null device, the helper and GATT callback stay null, so later calls either do nothing
     * or report an error.
     */
    public BtPeripheralImpl(BluetoothDevice device, int rssi) {
        mBluetoothDevice = device;
        mRssi = rssi;
        if (mBluetoothDevice != null) {
            mIdentifier = mBluetoothDevice.getAddress() != null ? mBluetoothDevice.getAddress() : "";
            mName = mBluetoothDevice.getName() != null ? mBluetoothDevice.getName() : "";
            mGattClientHelper = new BtGattClientHelper(device);
            mGattCallback = new PeripheralGattCallback();
        }
    }

    @Override
    public void setDelegate(BtPeripheralDelegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public String identifier() {
        return mIdentifier;
    }

    @Override
    public String name() {
        return mName;
    }

    @Override
    public void discoverServices(ArrayList<String> filterServices) {
        Log.i(TAG, "discoverServices(): " + filterServices.toString());
        if (mGattClientHelper != null) {
            mFilterServices = filterServices;
            mGattClientHelper.discoverServices();
        }
    }

    /**
     * Sends no GATT request; it builds the answer from services already cached by the helper and
     * delivers it via onDiscoverCharacteristic, so didDiscoverCharacteristics fires before this
     * method returns. Without a delegate nothing happens at all.
     */
    @Override
    public void discoverCharacteristics(ArrayList<String> filterCharacteristics,
                                        BtService service) {
        Log.i(TAG, "discoverCharacteristics(): " + filterCharacteristics + "," + service);
        if (mDelegate != null && mGattCallback != null) {
            // check if out of filter
            if (mFilterServices != null && !mFilterServices.isEmpty() && !mFilterServices.contains(service.getUuid())) {
                Log.w(TAG, "discoverCharacteristics(): out of filter");
                return;
            }
            BluetoothGattService gattService = findService(service.getUuid());
            if (gattService == null) {
                Log.w(TAG, "discoverCharacteristics(): service not found");
                // Placeholder service with an empty UUID, non-primary type and no characteristics,
                // sent together with the NO_SERVICE error.
                BtService btService = new BtService("", false, new ArrayList<BtCharacteristic>());
                mGattCallback.onDiscoverCharacteristic(btService,
                        generateError(NO_SERVICE, "service not found"));
                return;
            }
            ArrayList<BtCharacteristic> btCharacteristics = new ArrayList<>();
            for (BluetoothGattCharacteristic character : gattService.getCharacteristics()) {
                // Upper-cased before matching, so a characteristic 0000abcd-… only passes a filter
                // that lists 0000ABCD-…; an empty filter keeps every characteristic.
                String uuid = character.getUuid().toString().toUpperCase();
                if (filterCharacteristics.isEmpty() || filterCharacteristics.contains(uuid)) {
                    BtCharacteristic btCharacteristic = BtUtil.transformGattCharacteristic(character);
                    if (btCharacteristic != null) {
                        btCharacteristics.add(btCharacteristic);
                    }
                }
            }
            // The reported service UUID is upper-case as well, which keeps it comparable with the
            // stored service filter on a later call.
            BtService btService = new BtService(gattService.getUuid().toString().toUpperCase(),
                    gattService.getType() == BluetoothGattService.SERVICE_TYPE_PRIMARY,
                    btCharacteristics);
            mGattCallback.onDiscoverCharacteristic(btService,
                    generateError(NO_ERROR, ""));
        }
    }

    @Override
    public void setMtu(int mtu) {
        // On success the result comes later through onMtuChanged; without a helper the delegate is
        // told at once with mtu 0 and GATT_ERROR.
        if (mGattClientHelper != null) {
            mGattClientHelper.requestMtu(mtu);
        } else if (mDelegate != null) {
            BtError error = new BtError(GattError.GATT_ERROR, "", "");
            mDelegate.didSetMtu(this, 0, error);
        }
    }

    @Override
    public void readCharacteristicValue(String serviceUuid, BtCharacteristic characteristic) {
        // Returns silently when no helper or services are present; unlike the write methods, no
        // error goes to the delegate.
        if (mGattClientHelper == null || mGattClientHelper.getServices() == null) {
            return;
        }
        Log.d(TAG, "readCharacteristicValue, service:" + serviceUuid + ",characteristic:" + characteristic.getUuid());
        // UUID.fromString throws IllegalArgumentException for a malformed UUID string, so
        // malformed input fails here rather than being logged.
        BluetoothGattService service = mGattClientHelper.getService(UUID.fromString(serviceUuid));
        if (service != null) {
            BluetoothGattCharacteristic gattCharacteristic
                    = service.getCharacteristic(UUID.fromString(characteristic.getUuid()));
            // The read value is delivered later through onCharacteristicRead.
            boolean success = mGattClientHelper.readCharacteristic(gattCharacteristic);
            Log.i(TAG, "readCharacteristicValue for: " + serviceUuid +",result=" + success);
        } else {
            Log.i(TAG, "readCharacteristicValue service not found");
        }
    }

    @Override
    public void readRssi() {
        if (mGattClientHelper != null) {
            mGattClientHelper.readRemoteRssi();
        }
    }

    @Override
    public void writeCharacteristicValue(String serviceUuid, BtCharacteristic characteristic,
                                         byte[] data) {
        // Only failure is reported here: a missing helper, an unknown service or characteristic,
        // or a rejected write. A successful write is reported later by onCharacteristicWrite.
        BluetoothGattCharacteristic gattCharacteristic = findCharacteristic(serviceUuid,
                characteristic.getUuid());
        boolean success = false;
        if (mGattClientHelper != null && gattCharacteristic != null) {
            success = mGattClientHelper.writeCharacteristic(gattCharacteristic, data);
        }
        if (!success && mDelegate != null) {
            BtError error = generateError(GattError.GATT_ERROR, "");
            mDelegate.didWriteCharacteristic(this, characteristic, error);
        }
    }

    @Override
    public void writeDescriptorValue(String serviceUuid, BtCharacteristic characteristic, BtDescriptor descriptor, byte[] data) {
        BluetoothGattCharacteristic gattCharacteristic = findCharacteristic(serviceUuid,
                characteristic.getUuid());
        boolean success = false;
        if (mGattClientHelper != null && gattCharacteristic != null) {
            // Descriptor UUIDs are compared as UUID objects, so case does not matter, and only the
            // first match is written.
            for (BluetoothGattDescriptor gattDescriptor : gattCharacteristic.getDescriptors()) {
                if (gattDescriptor.getUuid().equals(UUID.fromString(descriptor.getUuid()))) {
                    success = mGattClientHelper.writeDescriptor(gattDescriptor, data);
                    break;
                }
            }
        }
        if (!success && mDelegate != null) {
            BtError error = generateError(GattError.GATT_ERROR, "");
            mDelegate.didWriteDescriptor(this, characteristic, descriptor, error);
        }
    }

    @Override
    public void setNotifyValue(String serviceUuid, BtCharacteristic characteristic, boolean enable) {
        BluetoothGattCharacteristic gattCharacteristic = findCharacteristic(serviceUuid,
                characteristic.getUuid());
        if (mGattClientHelper != null && gattCharacteristic != null) {
            // Nothing is reported to the delegate from this method; the outcome of the descriptor
            // write arrives through onDescriptorWrite.
            mGattClientHelper.setCharacteristicNotification(gattCharacteristic, enable);
            // Only the first descriptor of the characteristic is written, on the assumption that
            // it is the one that enables updates. Enabling writes the indication value when the
            // characteristic supports indication, and the notification value otherwise.
            if (!gattCharacteristic.getDescriptors().isEmpty()) {
                BluetoothGattDescriptor descriptor =
                        gattCharacteristic.getDescriptors().get(0);
                // Example: a characteristic with both indicate and notify properties gets
                // ENABLE_INDICATION_VALUE, and one with notify only gets
                // ENABLE_NOTIFICATION_VALUE.
                boolean indicate = (gattCharacteristic.getProperties()
                        & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
                byte[] cmd = enable ? (indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                        : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                        : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
                mGattClientHelper.writeDescriptor(descriptor, cmd);
            }
        } else {
            Log.i(TAG, "gattHelper: " + mGattClientHelper);
        }
    }

    @Override
    public void dispose() {
        Log.i(TAG, "dispose(): " + mIdentifier + ",isConnected=" + isPeripheralConnected);
        closePeripheral();
    }

    public int getRssi() {
        return mRssi;
    }

    public boolean isConnected() {
        return isPeripheralConnected;
    }

    /**
     * The outcome arrives through callBack from onConnectionStateChange. With no helper,
     * callBack.onDisconnected is called synchronously with wasConnecting false, status NO_ERROR
     * and the message GattError gives for code 130.
     */
    public void connectPeripheral(Context context, PeripheralConnectionCallback callBack, int transport, boolean autoConnect) {
        Log.i(TAG, "connectPeripheral, " + mGattClientHelper);
        if (mGattClientHelper != null) {
            isPeripheralConnecting = true;
            mConnectionCallback = callBack;
            mGattClientHelper.connectGatt(context, mGattCallback, transport, autoConnect);
        } else {
            BtError error = generateError(NO_ERROR,
                    GattError.parseStatus(130));
            callBack.onDisconnected(this, false, error);
        }
    }

    /**
     * Disconnects only while a connect is pending or established. The flags are not reset here;
     * they change when the stack reports the new state.
     */
    public void closePeripheral() {
        Log.i(TAG, "closePeripheral, " + mGattClientHelper);
        if (mGattClientHelper != null) {
            if (isPeripheralConnecting || isPeripheralConnected) {
                mGattClientHelper.disconnectGatt();
            }
        }
    }

    /**
     * Compares the string form case-insensitively, so upper-case UUIDs from BtService match the
     * lower-case strings that UUID.toString produces. Returns null when no helper or no cached
     * services exist.
     */
    private BluetoothGattService findService(String uuid) {
        if (mGattClientHelper != null && mGattClientHelper.getServices() != null) {
            for (BluetoothGattService service : mGattClientHelper.getServices()) {
                if (service.getUuid().toString().equalsIgnoreCase(uuid)) {
                    return service;
                }
            }
        }
        return null;
    }

    /**
     * The service UUID is matched as a string and the characteristic UUID as a parsed UUID; a
     * malformed characteristic UUID throws instead of returning null.
     */
    private BluetoothGattCharacteristic findCharacteristic(String serviceUuid,
                                                           String characteristicUuid) {
        BluetoothGattService gattService = findService(serviceUuid);
        if (gattService == null) {
            return null;
        }
        UUID uuid = UUID.fromString(characteristicUuid);
        for (BluetoothGattCharacteristic character : gattService.getCharacteristics()) {
            if (character.getUuid().equals(uuid)) {
                return character;
            }
        }
        return null;
    }

    /**
     * Characteristics whose conversion returns null are dropped, so the result can be shorter than
     * the input.
     */
    private ArrayList<BtCharacteristic> transformBtCharacteristicList(List<BluetoothGattCharacteristic> characteristics) {
        ArrayList<BtCharacteristic> results = new ArrayList<>(characteristics.size());
        for (BluetoothGattCharacteristic characteristic : characteristics) {
            BtCharacteristic btCharacteristic = BtUtil.transformGattCharacteristic(characteristic);
            if (btCharacteristic != null) {
                results.add(btCharacteristic);
            }
        }
        return results;
    }

    /**
     * Each error carries the device address, or an empty string when there is no device.
     */
    private BtError generateError(int status, String message) {
        String address = mBluetoothDevice != null ? mBluetoothDevice.getAddress() : "";
        return new BtError(status, address, message);
    }

    /**
     * Identity is the device address, so two instances created for the same device from separate
     * scan results compare equal and share a hash code.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BtPeripheralImpl that = (BtPeripheralImpl) o;
        return Objects.equals(mIdentifier, that.mIdentifier);
    }

    @Override
    public int hashCode() {
        return mIdentifier != null ? mIdentifier.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "BtPeripheralImpl{" +
                "mIdentifier='" + mIdentifier + '\'' +
                ", mName='" + mName + '\'' +
                ", isConnected=" + isPeripheralConnected +
                '}';
    }

    /**
     * Receives connect outcomes separately from the delegate; it is installed by connectPeripheral
     * and stays in place for later state changes.
     */
    public interface PeripheralConnectionCallback {
        void onConnected(BtPeripheralImpl btPeripheral);

        void onDisconnected(BtPeripheralImpl btPeripheral, boolean wasConnecting, BtError error);
    }

    private class PeripheralGattCallback extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            BtError error = generateError(status, GattError.parseState(newState));
            Log.i(TAG, "onConnectionStateChange, error: " + error);
            boolean wasConnected = isPeripheralConnected;
            boolean wasConnecting = isPeripheralConnecting;
            isPeripheralConnecting = false;
            isPeripheralConnected = newState == BluetoothProfile.STATE_CONNECTED;
            // A repeat of the current state outside a connect attempt is dropped, such as a
            // disconnect reported while already disconnected.
            if (!wasConnecting && wasConnected == isPeripheralConnected) {
                Log.i(TAG, "Ignore state change, connected:" + wasConnected);
            } else if (mConnectionCallback != null) {
                // A connected state with a non-success status is treated as a failure and reported
                // as a disconnect.
                if (status == BluetoothGatt.GATT_SUCCESS && isPeripheralConnected) {
                    mConnectionCallback.onConnected(BtPeripheralImpl.this);
                } else {
                    mConnectionCallback.onDisconnected(BtPeripheralImpl.this, wasConnecting, error);
                }
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            BtError error = generateError(status, GattError.parseStatus(status));
            Log.i(TAG, "onSetMtu, mtu: " + mtu + ", status: " + error);
            if (mDelegate != null) {
                mDelegate.didSetMtu(BtPeripheralImpl.this, mtu, error);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BtError error = generateError(status, GattError.parseStatus(status));
            Log.i(TAG, "onDiscoverServices, status: " + error);
            if (mDelegate != null) {
                ArrayList<BtService> services = filterBtServices(gatt.getServices());
                if (!services.isEmpty()) {
                    mDelegate.didDiscoverServices(BtPeripheralImpl.this, services, error);
                } else {
                    Log.e(TAG, "onDiscoverServices, empty service list");
                    closePeripheral();
                }
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            BtError error = generateError(status, GattError.parseStatus(status));
            Log.i(TAG, "onReadRemoteRssi, rssi:  " + rssi + ", status:" + error);
            if (mDelegate != null) {
                mDelegate.didReadRssi(BtPeripheralImpl.this, rssi, error);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            Log.i(TAG, "onCharacteristicChanged, characteristic: " + characteristic.getUuid());
            if (mDelegate != null) {
                BtCharacteristic btCharacteristic = BtUtil.transformGattCharacteristic(characteristic);
                mDelegate.didUpdateCharacteristic(BtPeripheralImpl.this, btCharacteristic);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {
            // Reads are reported to the delegate with whatever value the characteristic holds,
            // converted together with the GATT status.
            Log.i(TAG, "onCharacteristicRead, characteristic: " + characteristic.getUuid()
                    + ", status: " + status);
            // status 1 is GATT_INVALID_HANDLE
            if (status == 1) {
                Log.w(TAG, "onReadCharacteristic, GATT_INVALID_HANDLE");
                // The connection is dropped and the read is never reported to the delegate.
                closePeripheral();
                return;
            }
            if (mDelegate != null) {
                BtError error = generateError(status, GattError.parseStatus(status));
                BtCharacteristic btCharacteristic = BtUtil.transformGattCharacteristic(characteristic);
                mDelegate.didReadCharacteristic(BtPeripheralImpl.this, btCharacteristic, error);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic,
                                          int status) {
            // Completes the asynchronous path begun in writeCharacteristicValue when the helper
            // accepted the write.
            Log.i(TAG, "onCharacteristicWrite, characteristic: " + characteristic.getUuid()
                    + ", status: " + status);
            if (mDelegate != null) {
                BtError error = generateError(status, GattError.parseStatus(status));
                BtCharacteristic btCharacteristic = BtUtil.transformGattCharacteristic(characteristic);
                mDelegate.didWriteCharacteristic(BtPeripheralImpl.this, btCharacteristic, error);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Also completes the descriptor writes issued by setNotifyValue, so the delegate hears
            // about those as well.
            BtError error = generateError(status, GattError.parseStatus(status));
            Log.d(TAG, "onDescriptorWrite, status: " + error);
            if (mDelegate != null) {
                // The owning characteristic is converted too, so the delegate receives the same
                // argument shape as the synchronous failure path in writeDescriptorValue.
                BtCharacteristic btCharacteristic = BtUtil.transformGattCharacteristic(descriptor.getCharacteristic());
                BtDescriptor btDescriptor = BtUtil.transformGattDescriptor(descriptor);
                mDelegate.didWriteDescriptor(BtPeripheralImpl.this, btCharacteristic, btDescriptor, error);
            }
        }

        /**
         * Called directly by discoverCharacteristics rather than by the Android stack, so it runs
         * on the caller's thread.
         */
        private void onDiscoverCharacteristic(BtService service, BtError error) {
            Log.i(TAG, "onDiscoverCharacteristic, status: " + error);
            if (mDelegate != null) {
                mDelegate.didDiscoverCharacteristics(BtPeripheralImpl.this, service, error);
            }
        }

        /**
         * Keeps only services in the filter when one is set, compared as upper-case UUID strings,
         * and converts each survivor with all its characteristics.
         */
        private ArrayList<BtService> filterBtServices(List<BluetoothGattService> gattServices) {
            ArrayList<BtService> results = new ArrayList<>(gattServices.size());
            for (BluetoothGattService service : gattServices) {
                if (mFilterServices != null && !mFilterServices.isEmpty() && !mFilterServices.contains(service.getUuid().toString().toUpperCase())) {
                    continue;
                }
                String uuid = service.getUuid().toString().toUpperCase();
                boolean isPrimary = service.getType() == BluetoothGattService.SERVICE_TYPE_PRIMARY;
                List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                BtService btService = new BtService(uuid, isPrimary, transformBtCharacteristicList(characteristics));
                results.add(btService);
            }
            return results;
        }
    }
}
