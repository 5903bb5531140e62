/*
 * Runs the Android BLE peripheral role behind the core BtPeripheralManager API, as a process-wide
 * singleton. It works out the adapter state, builds GATT services from core service models,
 * advertises one service UUID, and passes GATT server events to the delegate as core objects. Each
 * read and write request is answered with success or failure based on the delegate's decision. The
 * delegate, the manager state, the list of added service UUIDs and two advertising flags are
 * shared between the public methods and the two callback objects. Call startWithDelegate first so
 * that state changes reach the delegate; stopAdvertising closes the GATT server, so services must
 * be added again afterwards.
 */
package com.selvedex.rse.pal;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.os.ParcelUuid;

import com.selvedex.rse.core.BtAttRequest;
import com.selvedex.rse.core.BtCentral;
import com.selvedex.rse.core.BtCharacteristic;
import com.selvedex.rse.core.BtDesRequest;
import com.selvedex.rse.core.BtDescriptor;
import com.selvedex.rse.core.BtError;
import com.selvedex.rse.core.BtManagerState;
import com.selvedex.rse.core.BtPeripheralManager;
import com.selvedex.rse.core.BtPeripheralManagerDelegate;
import com.selvedex.rse.core.BtService;
import com.selvedex.rse.pal.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

class BtPeripheralManagerImpl extends BtPeripheralManager {
    private static final String TAG = "BtPeripheralManagerImpl";
    /**
     * Declared volatile so that the double-checked locking in getInstance never hands another
     * thread a half-constructed instance.
     */
    private static volatile BtPeripheralManagerImpl singleton = null;

    /**
     * Null only when BLE is unsupported, so every method checks it before use.
     */
    private final BtGattServerHelper mGattServerHelper;
    private final BluetoothAdapter mBluetoothAdapter;
    /**
     * Not final, because startWithDelegate and startAdvertising look it up again if an earlier
     * lookup returned null.
     */
    private BluetoothLeAdvertiser mBleAdvertiser;
    private BtPeripheralManagerDelegate mDelegate;
    /**
     * Stays null until setState runs, and state() reports UNKNOWN while it is null.
     */
    private BtManagerState mState;

    /**
     * Holds the UUID strings of services added since the last stopAdvertising. An exact string
     * match makes addService skip a service.
     */
    private ArrayList<String> mGattServices = new ArrayList<>();
    /**
     * Set only by the advertise callback, on success or on ADVERTISE_FAILED_ALREADY_STARTED, and
     * cleared by stopAdvertising.
     */
    private boolean isAdvertising = false;
    /**
     * Blocks a second startAdvertising call while one is in flight, and both advertise callback
     * paths clear it.
     */
    private boolean isStartingAdvertise = false;

    /**
     * Each callback is a single instance, and stopAdvertising must pass the same advertiseCallback
     * object that startAdvertising used so the platform can match the advertisement.
     */
    private final BtGattServerCallback gattServerCallback = new BtGattServerCallback();
    private final BtAdvertiseCallback advertiseCallback = new BtAdvertiseCallback();

    /**
     * Constructor of BtPeripheralManagerImpl.
     *
     * @param context cannot be null
     */
    private BtPeripheralManagerImpl(Context context) {
        // Without BLE support, all platform fields stay null and the state becomes UNSUPPORTED.
        if (BtUtil.isBLEUnsupported(context)) {
            Log.w(TAG, "BLE is unsupported()");
            mBluetoothAdapter = null;
            mBleAdvertiser = null;
            mGattServerHelper = null;
            setState(BtManagerState.UNSUPPORTED);
        } else {
            final BluetoothManager manager =
                    (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            final BluetoothAdapter adapter = manager.getAdapter();
            mBluetoothAdapter = adapter;
            final BluetoothLeAdvertiser advertiser = mBluetoothAdapter.getBluetoothLeAdvertiser();
            mBleAdvertiser = advertiser;
            mGattServerHelper = new BtGattServerHelper(context);

            BtManagerState state;

            // An adapter that returns no LE advertiser is reported as UNSUPPORTED here, though
            // startWithDelegate retries the lookup later.
            if (mBleAdvertiser == null) {
                state = BtManagerState.UNSUPPORTED;
            } else {
                state =
                        adapter.isEnabled()
                                ? BtManagerState.POWERED_ON
                                : BtManagerState.POWERED_OFF;
            }
            // mDelegate is still null during construction, so this call only records the state and
            // notifies no one.
            setState(state);
        }
    }

    @Override
    public void startWithDelegate(BtPeripheralManagerDelegate delegate) {
        Log.i(TAG, "startWithDelegate():" + delegate);
        // The delegate is stored first so that setState at the end of this method notifies it. For
        // example, a manager built as UNSUPPORTED because the advertiser lookup failed becomes
        // POWERED_ON here if the retry succeeds and the adapter is enabled.
        mDelegate = delegate;
        if (mBleAdvertiser == null && mBluetoothAdapter != null) {
            mBleAdvertiser = mBluetoothAdapter.getBluetoothLeAdvertiser();
        }

        BtManagerState state;

        // Both the advertiser and the helper are needed for the role, so if either is missing the
        // state is UNSUPPORTED whatever the adapter's power.
        if (mBleAdvertiser == null || mGattServerHelper == null) {
            state = BtManagerState.UNSUPPORTED;
        } else {
            state =
                    mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()
                            ? BtManagerState.POWERED_ON
                            : BtManagerState.POWERED_OFF;
        }
        setState(state);
    }

    @Override
    public BtManagerState state() {
        return mState == null ? BtManagerState.UNKNOWN : mState;
    }

    @Override
    public boolean isAdvertising() {
        return isAdvertising;
    }

    @Override
    public void addService(BtService service) {
        Log.i(TAG, "addService() :" + service);

        if (mGattServerHelper == null) {
            Log.e(TAG, "gattHelper is null");
            return;
        }

        // The GATT server is opened lazily on the first addService, with gattServerCallback
        // receiving all server events. If opening fails, nothing is added or recorded.
        if (!mGattServerHelper.isGattOpened()) {
            if (!mGattServerHelper.openGatt(gattServerCallback)) {
                Log.e(TAG, "Gatt open failed");
                return;
            }
        }

        // A service whose UUID string is already recorded is not added again.
        if (mGattServices.contains(service.getUuid())) {
            Log.i(TAG, "service already added");
            return;
        }

        int serviceType =
                service.getIsPrimary()
                        ? BluetoothGattService.SERVICE_TYPE_PRIMARY
                        : BluetoothGattService.SERVICE_TYPE_SECONDARY;

        // create gatt service
        BluetoothGattService gattService =
                new BluetoothGattService(UUID.fromString(service.getUuid()), serviceType);

        // create gatt characteristic
        for (BtCharacteristic characteristic : service.getCharacteristics()) {
            final BluetoothGattCharacteristic c = BtUtil.transformBtCharacteristic(characteristic);
            // Null characteristics in the list turn into null and are skipped. The rest get read,
            // indicate and write properties along with their descriptors.
            if (c != null) {
                gattService.addCharacteristic(c);
            }
        }
        mGattServerHelper.addService(gattService);
        // The UUID is recorded only after the service is handed to the helper, so a later call
        // with the same UUID returns early.
        mGattServices.add(service.getUuid());
    }

    @Override
    public void startAdvertising(String name, String uuid) {
        Log.i(TAG, "startAdvertising(): " + name + ", uuid: " + uuid);
        // The advertiser lookup is retried in case it returned null before, for example at
        // construction.
        if (mBleAdvertiser == null && mBluetoothAdapter != null) {
            mBleAdvertiser = mBluetoothAdapter.getBluetoothLeAdvertiser();
        }
        if (mBleAdvertiser == null || mBluetoothAdapter == null) {
            Log.e(TAG, "bleAdvertiser is null");
            return;
        }

        if (isStartingAdvertise) {
            Log.i(TAG, "Already starting advertise");
            return;
        }

        isStartingAdvertise = true;
        // The name is applied to the adapter, but the advertising packet leaves the device name
        // out.
        mBluetoothAdapter.setName(name);

        // Makes connectable advertising with timeout 0, meaning no time limit, so it runs until
        // stopAdvertising is called.
        AdvertiseSettings settings =
                new AdvertiseSettings.Builder()
                        .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_BALANCED)
                        .setConnectable(true)
                        .setTimeout(0)
                        .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_MEDIUM)
                        .build();

        // The packet carries only the single service UUID passed in.
        AdvertiseData data =
                new AdvertiseData.Builder()
                        .addServiceUuid(ParcelUuid.fromString(uuid))
                        .setIncludeDeviceName(false)
                        .build();

        // The result comes back through advertiseCallback, which updates isAdvertising and the
        // in-flight flag and informs the delegate.
        mBleAdvertiser.startAdvertising(settings, data, advertiseCallback);
    }

    @Override
    public void stopAdvertising() {
        Log.i(TAG, "stopAdvertising()");
        // The flag is cleared at once instead of waiting on any callback.
        isAdvertising = false;

        if (mBleAdvertiser != null) {
            mBleAdvertiser.stopAdvertising(advertiseCallback);
        }
        if (mGattServerHelper != null) {
            // Closing the server drops all services, so the recorded UUIDs are cleared too. The
            // next addService reopens the server and adds services from scratch.
            mGattServerHelper.closeGatt();
        }
        mGattServices.clear();
    }

    @Override
    public void updateCharacteristic(
            byte[] value,
            BtService service,
            BtCharacteristic characteristic,
            ArrayList<BtCentral> centralList) {
        if (mGattServerHelper == null) {
            Log.e(TAG, "updateCharacteristic, mGattServerHelper is null");
            return;
        }

        // The characteristic is looked up by both service UUID and characteristic UUID in the
        // helper's open server. If it is not found, only a warning is logged.
        BluetoothGattCharacteristic gattChar =
                mGattServerHelper.findGattCharacteristic(
                        UUID.fromString(service.getUuid()),
                        UUID.fromString(characteristic.getUuid()));

        if (gattChar == null) {
            Log.w(TAG, "characteristic not found:" + characteristic.getUuid());
            return;
        }

        // An empty central list means only the stored value is updated, through the helper
        // overload that takes no device.
        if (centralList.isEmpty()) {
            mGattServerHelper.updateCharacteristicValue(gattChar, value);
            return;
        }

        // Each central is resolved through its identifier, and a central the helper cannot match
        // to a device is skipped. For example, three centrals with one unknown give two updates.
        for (BtCentral c : centralList) {
            BluetoothDevice device = mGattServerHelper.findBluetoothDevice(c.identifier());
            if (device == null) {
                continue;
            }

            Log.i(TAG, "updateCharacteristic, device: " + device.getAddress());
            mGattServerHelper.updateCharacteristicValue(device, gattChar, value);
        }
    }

    @Override
    public void updateDescriptor(
            byte[] value,
            BtService service,
            BtCharacteristic characteristic,
            BtDescriptor descriptor) {
        if (mGattServerHelper == null) {
            return;
        }

        // The descriptor's value is changed in place, and no notification or indication is sent
        // from here.
        BluetoothGattDescriptor gattDes =
                mGattServerHelper.findGattDescriptor(
                        UUID.fromString(service.getUuid()),
                        UUID.fromString(characteristic.getUuid()),
                        UUID.fromString(descriptor.getUuid()));
        if (gattDes != null) {
            gattDes.setValue(value);
        }
    }

    /**
     * The delegate is notified on every call, even when the state has not changed.
     */
    private void setState(BtManagerState state) {
        Log.i(TAG, "setState(): " + state.name());
        mState = state;
        if (mDelegate != null) {
            mDelegate.didUpdateBluetoothState(this);
        }
    }

    /**
     * Gets the singleton instance of this class.
     *
     * @param context cannot be null
     * @return instance.
     */
    public static BtPeripheralManagerImpl getInstance(Context context) {
        // initialize the singleton if it is null
        if (singleton == null) {
            // In double-checked locking, only the first caller's context builds the instance, and
            // later calls ignore their context argument.
            synchronized (BtPeripheralManagerImpl.class) {
                if (singleton == null) {
                    singleton = new BtPeripheralManagerImpl(context);
                }
            }
        }
        return singleton;
    }

    /** Advertise Callback implementation. */
    private class BtAdvertiseCallback extends AdvertiseCallback {

        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            // Clears the in-flight flag and marks advertising active. Success is reported as a
            // BtError with code 0 that carries the adapter address.
            isStartingAdvertise = false;
            isAdvertising = true;

            final BtError error =
                    new BtError(0, getBluetoothAddress(), "Start advertising success");
            if (mDelegate != null) {
                mDelegate.didStartAdvertising(BtPeripheralManagerImpl.this, error);
            }

            Log.i(TAG, "onStartSuccess(): " + error);
        }

        @Override
        public void onStartFailure(int errorCode) {
            isStartingAdvertise = false;
            // ADVERTISE_FAILED_ALREADY_STARTED counts as advertising and returns without telling
            // the delegate. Any other code is passed to the delegate as the error code.
            isAdvertising = errorCode == ADVERTISE_FAILED_ALREADY_STARTED;
            if (isAdvertising) {
                return;
            }

            final BtError error =
                    new BtError(errorCode, getBluetoothAddress(), "Start advertising error");
            if (mDelegate != null) {
                mDelegate.didStartAdvertising(BtPeripheralManagerImpl.this, error);
            }

            Log.w(TAG, "onStartFailure(): " + error);
        }

        private String getBluetoothAddress() {
            // Returns the text "unknown" when there is no adapter.
            return mBluetoothAdapter != null ? mBluetoothAdapter.getAddress() : "unknown";
        }
    }

    /** Gatt Server Callback implementation. */
    private class BtGattServerCallback extends BluetoothGattServerCallback {

        @Override
        public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
            Log.i(
                    TAG,
                    "onConnectionStateChange, status:"
                            + GattError.parseConnectionError(status)
                            + ",newState:"
                            + GattError.parseState(newState));

            // With no helper, connection changes are only logged. Otherwise each event wraps the
            // device in a new BtCentralImpl, so the delegate gets a fresh object every time.
            if (mGattServerHelper == null) {
                return;
            }

            if (mDelegate != null) {
                mDelegate.didUpdateGattState(
                        BtPeripheralManagerImpl.this,
                        new BtCentralImpl(device, mGattServerHelper),
                        BtUtil.transformConnectionState(newState));
            }
        }

        @Override
        public void onMtuChanged(BluetoothDevice device, int mtu) {
            Log.i(TAG, "onMtuChanged(), mtu: " + mtu);
            if (mDelegate != null) {
                mDelegate.didUpdateMtu(new BtCentralImpl(device, mGattServerHelper), mtu);
            }
        }

        @Override
        public void onCharacteristicReadRequest(
                BluetoothDevice device,
                int requestId,
                int offset,
                BluetoothGattCharacteristic characteristic) {
            Log.i(
                    TAG,
                    "onCharacteristicReadRequest():"
                            + requestId
                            + ", uuid:"
                            + characteristic.getUuid());

            // Requests are rejected by default, so without a delegate or a helper the central
            // receives GATT_FAILURE.
            boolean shouldAccept = false;

            if (mGattServerHelper != null && mDelegate != null) {
                final BtCentralImpl central = new BtCentralImpl(device, mGattServerHelper);
                final BtCharacteristic chars = BtUtil.transformGattCharacteristic(characteristic);

                shouldAccept = mDelegate.didRequestReadCharacteristic(central, chars);
            }

            int ack = shouldAccept ? BluetoothGatt.GATT_SUCCESS : BluetoothGatt.GATT_FAILURE;

            // A response is sent whether or not the request was accepted, so the central always
            // gets an answer.
            if (mGattServerHelper != null) {
                // send read response
                mGattServerHelper.responseReadCharacteristic(
                        device, requestId, ack, offset, characteristic);
            }
        }

        @Override
        public void onCharacteristicWriteRequest(
                BluetoothDevice device,
                int requestId,
                BluetoothGattCharacteristic characteristic,
                boolean preparedWrite,
                boolean responseNeeded,
                int offset,
                byte[] value) {
            Log.i(
                    TAG,
                    "onCharacteristicWriteRequest():"
                            + requestId
                            + ", uuid:"
                            + characteristic.getUuid());

            // Write requests are rejected by default, as with reads, when the delegate or the
            // helper is missing.
            boolean shouldAccept = false;

            if (mGattServerHelper != null && mDelegate != null) {
                final BtCentralImpl central = new BtCentralImpl(device, mGattServerHelper);
                final BtCharacteristic chars = BtUtil.transformGattCharacteristic(characteristic);
                final BtAttRequest request = new BtAttRequest(chars, value);

                shouldAccept = mDelegate.didRequestWriteCharacteristic(central, request);
            }

            if (shouldAccept) {
                // The value is stored only when the delegate accepts it; a nonzero offset places
                // the chunk at that position in the stored value.
                if (offset > 0) {
                    // Arrays.copyOf pads with zeros or cuts to exactly offset plus the chunk
                    // length. For example, a 10-byte stored value, offset 2 and a 3-byte chunk
                    // give 5 bytes: bytes 0 and 1 are kept, bytes 2 to 4 come from the chunk, and
                    // old bytes 5 to 9 are dropped.
                    final byte[] current = characteristic.getValue();
                    final byte[] merged =
                            Arrays.copyOf(
                                    current == null ? new byte[0] : current,
                                    offset + value.length);
                    System.arraycopy(value, 0, merged, offset, value.length);
                    characteristic.setValue(merged);
                } else {
                    characteristic.setValue(value);
                }
            }

            int ack = shouldAccept ? BluetoothGatt.GATT_SUCCESS : BluetoothGatt.GATT_FAILURE;

            if (mGattServerHelper != null) {
                // The reply echoes the request's offset and value and is sent whether or not
                // responseNeeded is set.
                mGattServerHelper.responseWrite(device, requestId, ack, offset, value);
            }
        }

        @Override
        public void onExecuteWrite(BluetoothDevice device, int requestId, boolean execute) {
            // Every execute or cancel is acknowledged with success, because accepted chunks were
            // already stored as each write arrived.
            if (mGattServerHelper != null) {
                mGattServerHelper.responseWrite(
                        device, requestId, BluetoothGatt.GATT_SUCCESS, 0, null);
            }
        }

        @Override
        public void onDescriptorReadRequest(
                BluetoothDevice device,
                int requestId,
                int offset,
                BluetoothGattDescriptor descriptor) {
            Log.i(
                    TAG,
                    "onDescriptorReadRequest(): " + requestId + ",uuid: " + descriptor.getUuid());

            // Descriptor reads always succeed without asking the delegate.
            if (mGattServerHelper != null) {
                mGattServerHelper.responseReadDescriptor(
                        device, requestId, BluetoothGatt.GATT_SUCCESS, offset, descriptor);
            }
        }

        @Override
        public void onDescriptorWriteRequest(
                BluetoothDevice device,
                int requestId,
                BluetoothGattDescriptor descriptor,
                boolean preparedWrite,
                boolean responseNeeded,
                int offset,
                byte[] value) {
            Log.i(
                    TAG,
                    "onDescriptorWriteRequest(): " + requestId + ", uuid:" + descriptor.getUuid());

            boolean shouldAccept = false;

            if (mGattServerHelper != null && mDelegate != null) {
                final BtCentralImpl central = new BtCentralImpl(device, mGattServerHelper);
                final BtDescriptor desc = BtUtil.transformGattDescriptor(descriptor);
                final BtDesRequest request = new BtDesRequest(desc, value);

                shouldAccept = mDelegate.didRequestWriteDescriptor(central, request);
            }

            if (shouldAccept) {
                // An accepted descriptor write replaces the whole stored value, and the offset
                // appears only in the reply.
                descriptor.setValue(value);
            }

            int ack = shouldAccept ? BluetoothGatt.GATT_SUCCESS : BluetoothGatt.GATT_FAILURE;

            if (mGattServerHelper != null) {
                mGattServerHelper.responseWrite(device, requestId, ack, offset, value);
            }
        }

        @Override
        public void onNotificationSent(BluetoothDevice device, int status) {
            // Only logs the delivery status, and no delegate is informed.
            Log.i(
                    TAG,
                    "onNotificationSent, device: " + device.getAddress() + ", status:" + status);
        }
    }
}
