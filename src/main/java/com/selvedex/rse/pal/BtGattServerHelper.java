/*
 * Wraps a BluetoothGattServer opened with this helper as its callback and forwards each server
 * event to the callback given to openGatt. Service registration is serialized: addService queues
 * work on a single-thread executor that takes the one semaphore permit. That permit is held until
 * onServiceAdded, or returned at once when the add is rejected. Responses and notifications call
 * the server directly on the caller's thread; without a server, responses are skipped and
 * notifications report GATT_FAILURE. closeGatt clears and closes the server and stops the
 * executor, so openGatt must run again before services can be added.
 */
package com.selvedex.rse.pal;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;

import com.selvedex.rse.pal.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

class BtGattServerHelper extends BluetoothGattServerCallback {

    private final static String TAG = "BtGattServerHelper";

    private final BluetoothManager mBluetoothManager;

    private BluetoothGattServer mGattServer = null;
    private BluetoothGattServerCallback mCallback = null;
    private ExecutorService mGattServerThreadPool;
    /**
     * One permit, so only one service add is outstanding at a time; openGatt replaces this
     * instance.
     */
    private Semaphore mGattLock = new Semaphore(1);
    private final Context mContext;

    /**
     * Set by openGatt and cleared by closeGatt, whether or not a server was actually obtained.
     */
    private boolean isGattOpened = false;

    public BtGattServerHelper(Context context) {
        mContext = context;
        mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    }

    /**
     * Each call starts a new executor and a new permit, while an existing server is kept rather
     * than reopened. Returns false when the manager could not open a server, although isGattOpened
     * still reports true.
     */
    public boolean openGatt(BluetoothGattServerCallback callback) {
        boolean result;
        Log.i(TAG, "openGatt");

        isGattOpened = true;
        mGattServerThreadPool = Executors.newSingleThreadExecutor();
        mGattLock = new Semaphore(1);

        mCallback = callback;
        if (mGattServer == null) {
            mGattServer = mBluetoothManager.openGattServer(mContext, this);
        }

        if (mGattServer == null) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Services are removed before closing, and the callback is dropped so later events go nowhere.
     * shutdownNow interrupts a queued add, and the executor field is cleared even when shutdown
     * throws, for example when openGatt never ran.
     */
    public void closeGatt() {
        Log.i(TAG, "closeGatt");

        isGattOpened = false;

        if (mGattServer != null) {
            mGattServer.clearServices();
            mGattServer.close();
        }

        mGattServer = null;
        mCallback = null;

        try {
            mGattServerThreadPool.shutdownNow();
        } catch (Exception ignored) {
        } finally {
            mGattServerThreadPool = null;
        }
    }

    public boolean isGattOpened() {
        return isGattOpened;
    }

    public void cancelConnection(BluetoothDevice device) {
        Log.i(TAG, "cancel connection: " + device.getAddress());

        if (mGattServer != null) {
            mGattServer.cancelConnection(device);
        }
    }

    /**
     * Queued; when the add is accepted the permit stays taken until onServiceAdded, so the next
     * add waits for this one to finish.
     */
    public void addService(BluetoothGattService service) {
        invokeServerLocked(server -> {
            boolean added = false;
            try {
                added = server.addService(service);
            } finally {
                // No onServiceAdded follows a rejected add, so the permit is returned here.
                if (!added) {
                    mGattLock.release();
                }
            }
        });
    }

    /**
     * Only stores the value locally; a client sees it on its next read answered by
     * responseReadCharacteristic.
     */
    public void updateCharacteristicValue(BluetoothGattCharacteristic characteristic, byte[] value) {
        characteristic.setValue(value);
    }

    public void updateCharacteristicValue(BluetoothDevice device, BluetoothGattCharacteristic characteristic, byte[] value) {
        characteristic.setValue(value);

        // Sent with confirm set to true, which requests an indication; a missing server or a
        // refused send is reported to the caller as onNotificationSent with GATT_FAILURE.
        if (mGattServer == null || !mGattServer.notifyCharacteristicChanged(device, characteristic, true)) {
            onNotificationSent(device, BluetoothGatt.GATT_FAILURE);
        }
    }

    /**
     * Sends the given bytes unchanged; skipped when the server is closed.
     */
    public void responseWrite(BluetoothDevice device, int requestId, int status, int offset, byte[] value) {
        if (mGattServer != null) {
            mGattServer.sendResponse(device, requestId, status, offset, value);
        }
    }

    public void responseReadCharacteristic(BluetoothDevice device, int requestId, int status, int offset,
                                           BluetoothGattCharacteristic characteristic) {
        if (mGattServer != null) {
            // Replies with the part of the current value that starts at the offset.
            byte[] value = characteristic.getValue();
            // Example: a 5-byte value with offset 2 sends bytes 2 to 4, and offset 5 sends an
            // empty array; offset 0, an offset past the end, or a null value sends the value as it
            // is.
            if (value != null && offset > 0 && offset <= value.length) {
                value = Arrays.copyOfRange(value, offset, value.length);
            }
            mGattServer.sendResponse(device, requestId, status, offset, value);
        }
    }

    public void responseReadDescriptor(BluetoothDevice device, int requestId, int status, int offset,
                                       BluetoothGattDescriptor descriptor) {
        if (mGattServer != null) {
            // Unlike characteristic reads, the full descriptor value is sent whatever the offset.
            mGattServer.sendResponse(device, requestId, status, offset, descriptor.getValue());
        }
    }

    /**
     * Takes the first service with a matching UUID and, within it, the first matching
     * characteristic; null when the server is closed or either search fails.
     */
    public BluetoothGattCharacteristic findGattCharacteristic(UUID serviceUUID, UUID characteristicUUID) {
        if (mGattServer == null) {
            return null;
        }

        BluetoothGattService gattService = null;
        for (BluetoothGattService gatt_service : mGattServer.getServices()) {
            if (gatt_service.getUuid().equals(serviceUUID)) {
                gattService = gatt_service;
                break;
            }
        }

        if (gattService == null) return null;

        BluetoothGattCharacteristic gattCharacteristic = null;
        List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();
        for (BluetoothGattCharacteristic gattCh : characteristics) {
            if (gattCh.getUuid().equals(characteristicUUID)) {
                gattCharacteristic = gattCh;
                break;
            }
        }

        return gattCharacteristic;
    }

    /**
     * Null when the characteristic is not found; otherwise the first descriptor with a matching
     * UUID, or null if none matches.
     */
    public BluetoothGattDescriptor findGattDescriptor(UUID serviceUUID, UUID characteristicUUID, UUID descriptorUUID) {
        BluetoothGattCharacteristic gattCharacteristic = findGattCharacteristic(serviceUUID, characteristicUUID);

        if (gattCharacteristic == null) return null;

        BluetoothGattDescriptor gattDescriptor = null;
        List<BluetoothGattDescriptor> descriptors = gattCharacteristic.getDescriptors();
        for (BluetoothGattDescriptor descriptor : descriptors) {
            if (descriptor.getUuid().equals(descriptorUUID)) {
                gattDescriptor = descriptor;
                break;
            }
        }

        return gattDescriptor;
    }

    /**
     * Searches only devices with a current GATT connection, by exact string match of the address;
     * null when none match.
     */
    public BluetoothDevice findBluetoothDevice(String address) {
        for (BluetoothDevice device : mBluetoothManager
                .getConnectedDevices(BluetoothProfile.GATT)) {
            if (device.getAddress().equals(address)) {
                return device;
            }
        }

        return null;
    }

    /**
     * Drops the work when not opened. Otherwise the task waits for the permit and returns it at
     * once if the server closed in the meantime. The runnable decides how the permit is released,
     * as addService shows; errors, including an interrupt from shutdownNow, are only logged.
     */
    private void invokeServerLocked(GattServerRunnable runnable) {
        if (mGattServerThreadPool == null || mGattServer == null) {
            return;
        }

        mGattServerThreadPool.execute(() -> {
            try {
                mGattLock.acquire();

                if (mGattServer != null) {
                    runnable.run(mGattServer);
                } else {
                    mGattLock.release();
                }
            } catch (Exception e) {
                Log.e(TAG, "Error while execute gatt runnable", e);
            }
        });
    }

    /**
     * Connection events are only forwarded; connected devices are looked up through the manager in
     * findBluetoothDevice.
     */
    @Override
    public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
        Log.i(TAG, "onConnectionStateChange, [" + device.getAddress() + "] newState: " + newState);

        if (mCallback != null) {
            mCallback.onConnectionStateChange(device, status, newState);
        }
    }

    @Override
    public void onServiceAdded(int status, BluetoothGattService service) {
        // Released before forwarding, so the next queued add can start even while the caller
        // handles this result.
        mGattLock.release();

        if (mCallback != null) {
            mCallback.onServiceAdded(status, service);
        }
    }

    @Override
    public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset,
                                            BluetoothGattCharacteristic characteristic) {
        if (mCallback != null) {
            mCallback.onCharacteristicReadRequest(device, requestId, offset, characteristic);
        }
    }

    @Override
    public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId,
                                             BluetoothGattCharacteristic characteristic, boolean preparedWrite, boolean responseNeeded,
                                             int offset, byte[] value) {
        if (mCallback != null) {
            mCallback.onCharacteristicWriteRequest(device, requestId, characteristic, preparedWrite,
                                                   responseNeeded, offset, value);
        }
    }

    @Override
    public void onDescriptorReadRequest(BluetoothDevice device, int requestId, int offset,
                                        BluetoothGattDescriptor descriptor) {
        if (mCallback != null) {
            mCallback.onDescriptorReadRequest(device, requestId, offset, descriptor);
        }
    }

    @Override
    public void onDescriptorWriteRequest(BluetoothDevice device, int requestId,
                                         BluetoothGattDescriptor descriptor, boolean preparedWrite, boolean responseNeeded,
                                         int offset, byte[] value) {
        if (mCallback != null) {
            mCallback.onDescriptorWriteRequest(device, requestId, descriptor, preparedWrite,
                                               responseNeeded, offset, value);
        }
    }

    @Override
    public void onExecuteWrite(BluetoothDevice device, int requestId, boolean execute) {
        if (mCallback != null) {
            mCallback.onExecuteWrite(device, requestId, execute);
        }
    }

    @Override
    public void onNotificationSent(BluetoothDevice device, int status) {
        if (mCallback != null) {
            mCallback.onNotificationSent(device, status);
        }
    }

    @Override
    public void onMtuChanged(BluetoothDevice device, int mtu) {
        if (mCallback != null) {
            mCallback.onMtuChanged(device, mtu);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public void onPhyUpdate(BluetoothDevice device, int txPhy, int rxPhy, int status) {
        // The run-time check means these callbacks reach the caller only on API level O and above.
        if (mCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mCallback.onPhyUpdate(device, txPhy, rxPhy, status);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public void onPhyRead(BluetoothDevice device, int txPhy, int rxPhy, int status) {
        if (mCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mCallback.onPhyRead(device, txPhy, rxPhy, status);
        }
    }

    /**
     * Work run on the executor with the open server while holding the permit.
     */
    private interface GattServerRunnable {
        void run(BluetoothGattServer gatt);
    }
}
