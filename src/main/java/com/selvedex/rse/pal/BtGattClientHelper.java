/*
 * Serializes GATT client operations on one LE connection to a single device and relays every
 * BluetoothGattCallback event to a callback supplied by the caller. connectGatt opens the link on
 * the main thread. Queued operations then run one at a time on a single-thread executor, and each
 * must take a semaphore permit first. The permit comes back through the callback that answers that
 * operation, or through a direct call to that callback with GATT_FAILURE when the request cannot
 * be started, so only one request is in flight. The semaphore starts empty and gets its first
 * permit once connecting ends, after any retries and the optional automatic MTU request.
 */
package com.selvedex.rse.pal;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.selvedex.rse.pal.util.Log;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

class BtGattClientHelper extends BluetoothGattCallback {

    private final static String TAG = "BtGattClientHelper";

    /**
     * MTU requested right after connecting when connectGatt is called with autoSetMtu true.
     */
    private static final int DEFAULT_MTU = 512;

    private final BluetoothDevice mBluetoothDevice;

    /**
     * Current connection handle, set on the main thread by connectGatt or retryConnectGatt and
     * cleared on disconnect; the operation methods check it before queuing work.
     */
    private BluetoothGatt mGatt = null;
    private BluetoothGattCallback mCallback = null;

    private ExecutorService mGattClientThreadPool;
    private Context mContext;
    /**
     * Remaining reconnect attempts; each failed attempt made while connecting uses one.
     */
    private int mConnectRetry = 0;
    private boolean mAutoSetMtu = false;

    /**
     * True from connectGatt until the connection outcome is delivered or disconnectGatt runs;
     * while set, connection and MTU events drive retries and auto-MTU instead of being forwarded.
     */
    private boolean isConnecting = false;
    /**
     * Zero or one permit, held by whichever queued operation is waiting for its result callback.
     */
    private Semaphore mGattLock;
    private final Handler mHandler;

    BtGattClientHelper(BluetoothDevice device) {
        // Bound to the main looper so invokeOnUiThread can hand connect and disconnect calls to
        // the main thread from any thread.
        mHandler = new Handler(Looper.getMainLooper());
        mBluetoothDevice = device;
    }

    public void connectGatt(Context context, BluetoothGattCallback callback, int connectRetry, boolean autoSetMtu) {
        Log.d(TAG, "connectGatt: " + mBluetoothDevice.getAddress() + ", mtu: " + autoSetMtu);

        mContext = context;
        mCallback = callback;
        mConnectRetry = connectRetry;
        mAutoSetMtu = autoSetMtu;

        // A fresh executor and an empty semaphore per connection, so operations queued now block
        // until onConnectionStateChange releases the first permit when connecting ends.
        mGattClientThreadPool = Executors.newSingleThreadExecutor();
        mGattLock = new Semaphore(0);

        isConnecting = true;
        // autoConnect is false and the transport is LE; the helper itself is the callback so it
        // can intercept connection and MTU events before the caller sees them.
        invokeOnUiThread(() -> mGatt = mBluetoothDevice.connectGatt(context, false, BtGattClientHelper.this,
                                                 BluetoothDevice.TRANSPORT_LE));
    }

    private void retryConnectGatt() {
        // The failed handle is disconnected and closed before a new one replaces it; the context
        // stored by connectGatt is reused.
        if (mGatt != null) {
            mGatt.disconnect();
            mGatt.close();
            mGatt = null;
        }

        Log.d(TAG, "reconnectGatt: " + mBluetoothDevice.getAddress());
        invokeOnUiThread(() -> mGatt = mBluetoothDevice.connectGatt(mContext, false, BtGattClientHelper.this,
                                                 BluetoothDevice.TRANSPORT_LE));
    }

    public void disconnectGatt() {
        Log.d(TAG, "closeGatt: " + mBluetoothDevice.getAddress());

        // Cleared first so later connection events are forwarded rather than retried, and the
        // connecting branch no longer hands out a permit.
        isConnecting = false;
        invokeOnUiThread(() -> {
            if (mGatt == null) {
                return;
            }

            // Runs on the main thread; when called from another thread it is posted, so it runs
            // after the rest of this method.
            mGatt.disconnect();
            mGatt = null;
        });

        if (mCallback != null) {
            // The caller is told of the disconnection synchronously, with STATE_DISCONNECTED as
            // both status and state, then detached so no later event reaches it.
            mCallback.onConnectionStateChange(mGatt, BluetoothProfile.STATE_DISCONNECTED,
                                              BluetoothProfile.STATE_DISCONNECTED);
            mCallback = null;
        }

        try {
            // Interrupts a task blocked on the semaphore and drops queued ones; any exception,
            // such as when no executor was ever created, is ignored, and the field is cleared so
            // invokeGattLocked stops queuing.
            mGattClientThreadPool.shutdownNow();
        } catch (Exception ignored) {
        } finally {
            mGattClientThreadPool = null;
        }
    }

    /**
     * Returns null with no connection, otherwise the services known from the last discovery.
     */
    public List<BluetoothGattService> getServices() {
        if (mGatt == null) {
            return null;
        }

        return mGatt.getServices();
    }

    public BluetoothGattService getService(UUID uuid) {
        if (mGatt == null) {
            return null;
        }

        return mGatt.getService(uuid);
    }

    /**
     * Queued; the result arrives in onServicesDiscovered, which is also called with GATT_FAILURE
     * when the request is refused, so the permit is returned either way.
     */
    public void discoverServices() {
        invokeGattLocked(gatt -> {
            if (!gatt.discoverServices()) {
                onServicesDiscovered(gatt, BluetoothGatt.GATT_FAILURE);
            }
        });
    }

    public void requestMtu(int mtu) {
        invokeGattLocked(gatt -> {
            if (!gatt.requestMtu(mtu)) {
                onMtuChanged(gatt, mtu, BluetoothGatt.GATT_FAILURE);
            }
        });
    }

    /**
     * Returns false only when there is no connection; true means the read was queued, not that it
     * succeeded, and the value arrives through onCharacteristicRead.
     */
    public boolean readCharacteristic(BluetoothGattCharacteristic ch) {
        if (mGatt == null) {
            return false;
        }

        invokeGattLocked(gatt -> {
            Log.d(TAG, "readCharacteristic: " + ch.getUuid());
            if (!gatt.readCharacteristic(ch)) {
                onCharacteristicRead(gatt, ch, BluetoothGatt.GATT_FAILURE);
            }
        });

        return true;
    }

    public boolean readDescriptor(BluetoothGattDescriptor desc) {
        if (mGatt == null) {
            return false;
        }

        invokeGattLocked(gatt -> {
            if (!gatt.readDescriptor(desc)) {
                onDescriptorRead(gatt, desc, BluetoothGatt.GATT_FAILURE);
            }
        });

        return true;
    }

    /**
     * A refused request is reported to the callback with an RSSI of 0 and GATT_FAILURE.
     */
    public void readRemoteRssi() {
        invokeGattLocked(gatt -> {
            if (!gatt.readRemoteRssi()) {
                onReadRemoteRssi(gatt, 0, BluetoothGatt.GATT_FAILURE);
            }
        });
    }

    public boolean writeCharacteristic(BluetoothGattCharacteristic ch, byte[] value) {
        if (mGatt == null) {
            return false;
        }

        invokeGattLocked(gatt -> {
            // The value is set inside the queued task, just before the write, so it is applied
            // only once this write holds the permit.
            ch.setValue(value);
            if (!gatt.writeCharacteristic(ch)) {
                onCharacteristicWrite(gatt, ch, BluetoothGatt.GATT_FAILURE);
            }
        });

        return true;
    }

    public boolean writeDescriptor(BluetoothGattDescriptor desc, byte[] value) {
        if (mGatt == null) {
            return false;
        }

        invokeGattLocked(gatt -> {
            desc.setValue(value);
            if (!gatt.writeDescriptor(desc)) {
                onDescriptorWrite(gatt, desc, BluetoothGatt.GATT_FAILURE);
            }
        });

        return true;
    }

    /**
     * No result callback follows this call, so the task returns the permit itself right away.
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic ch, boolean enable) {
        invokeGattLocked(gatt -> {
            gatt.setCharacteristicNotification(ch, enable);
            mGattLock.release();
        });
    }

    /**
     * Looks up a public method named refresh by reflection on the handle and returns its boolean
     * result; false when there is no connection or the lookup or call throws.
     */
    private boolean refresh() {
        if (mGatt == null) {
            return false;
        }

        try {
            Method localMethod = mGatt.getClass().getMethod("refresh");
            if (localMethod != null) {
                return (boolean) localMethod.invoke(mGatt);
            }
        } catch (Exception e) {
            Log.e(TAG, "An exception occurred while refreshing device", e);
        }

        return false;
    }

    /**
     * Drops the operation when not connected or after disconnectGatt. Otherwise the task waits for
     * the single permit, and the runnable must lead to a release, normally through a result
     * callback. If the connection is gone by then, or the runnable throws, the permit is released
     * here so later tasks are not stuck. An interrupt from shutdownNow ends the task without a
     * release.
     */
    private void invokeGattLocked(GattRunnable runnable) {
        if (mGattClientThreadPool == null || mGatt == null) {
            return;
        }

        mGattClientThreadPool.execute(() -> {
            try {
                mGattLock.acquire();

                if (mGatt != null) {
                    runnable.run(mGatt);
                } else {
                    mGattLock.release();
                }
            } catch (InterruptedException ignored) {
            } catch (Exception e) {
                Log.e(TAG, "Error while execute gatt runnable", e);
                mGattLock.release();
            }
        });
    }

    private void invokeOnUiThread(Runnable runnable) {
        // Runs inline when already on the main thread, otherwise posts to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
        if (mCallback != null) {
            mCallback.onPhyUpdate(gatt, txPhy, rxPhy, status);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
        if (mCallback != null) {
            mCallback.onPhyRead(gatt, txPhy, rxPhy, status);
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        Log.d(TAG, "onConnectionStateChange, status: " + status + ", newState: " + newState);

        // Events for a handle other than the current one never trigger a retry.
        boolean isUnknownGatt = !(mGatt == gatt);
        boolean isFailedDisconnection = !(status == BluetoothGatt.GATT_SUCCESS)
                && newState == BluetoothProfile.STATE_DISCONNECTED;
        boolean isConnectedSuccess = status == BluetoothGatt.GATT_SUCCESS
                && newState == BluetoothProfile.STATE_CONNECTED;

        // Example: with connectRetry 2, an attempt ending in a non-success status and
        // STATE_DISCONNECTED drops the count to 1 and reconnects; after two such failures the
        // third is forwarded to the caller.
        if (isConnecting && isUnknownGatt == false && isFailedDisconnection == true && mConnectRetry > 0) {
            Log.w(TAG, "retry to connect [" + mBluetoothDevice.getAddress() + "]: " + mConnectRetry);

            mConnectRetry--;
            retryConnectGatt();
        } else if (isConnecting && isConnectedSuccess == true && mAutoSetMtu) {
            Log.i(TAG, "auto set mtu: " + DEFAULT_MTU);
            if (!gatt.requestMtu(DEFAULT_MTU)) {
                mAutoSetMtu = false;
                onConnectionStateChange(gatt, status, newState);
            }
        } else {
            // Any disconnection that is not retried closes its handle.
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                gatt.close();
            }

            if (mCallback != null) {
                mCallback.onConnectionStateChange(gatt, status, newState);
            }

            // This creates the first permit, letting operations queued during connecting start.
            if (isConnecting == true) {
                isConnecting = false;
                mGattLock.release();
            }
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (mCallback != null) {
            mCallback.onServicesDiscovered(gatt, status);
        }

        mGattLock.release();
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic ch,
                                     int status) {
        // A status of 1 makes refresh() run before the result is forwarded.
        if (status == 1) {
            refresh();
        }

        if (mCallback != null) {
            mCallback.onCharacteristicRead(gatt, ch, status);
        }

        mGattLock.release();
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic ch,
                                      int status) {
        if (status == 1) {
            refresh();
        }

        if (mCallback != null) {
            mCallback.onCharacteristicWrite(gatt, ch, status);
        }

        mGattLock.release();
    }

    /**
     * Unsolicited notifications do not answer a queued operation, so no permit is released.
     */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic ch) {
        if (mCallback != null) {
            mCallback.onCharacteristicChanged(gatt, ch);
        }
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
                                 int status) {
        if (mCallback != null) {
            mCallback.onDescriptorRead(gatt, descriptor, status);
        }

        mGattLock.release();
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
                                  int status) {
        if (mCallback != null) {
            mCallback.onDescriptorWrite(gatt, descriptor, status);
        }

        mGattLock.release();
    }

    /**
     * Only forwarded; no queued operation waits on this event, so no permit is released.
     */
    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
        if (mCallback != null) {
            mCallback.onReliableWriteCompleted(gatt, status);
        }
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        if (mCallback != null) {
            mCallback.onReadRemoteRssi(gatt, rssi, status);
        }

        mGattLock.release();
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        Log.i(TAG, "onMtuChanged: " + mtu);
        // During auto-setup the MTU result is not forwarded: the flag is cleared and the held
        // connected event is replayed as success whatever the MTU status, which ends connecting
        // and creates the first permit. Otherwise the event answers requestMtu and returns its
        // permit.
        if (isConnecting && mAutoSetMtu) {
            mAutoSetMtu = false;
            onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        } else {
            if (mCallback != null) {
                mCallback.onMtuChanged(gatt, mtu, status);
            }

            mGattLock.release();
        }
    }

    /**
     * Work run on the executor with the current connection handle while holding the permit.
     */
    private interface GattRunnable {
        void run(BluetoothGatt gatt);
    }
}
