/*
 * Drives Bluetooth LE scanning and outgoing peripheral connections for the core layer, and reports
 * each outcome to a BtCentralManagerDelegate. A scan feeds handleScanResult, which reports each
 * new address as discovered, or only the active one once it is set; connections start when
 * connectPeripheral is called. A one-permit semaphore lets one connection run at a time, tracked
 * in mAcquireConnectionRecord. Further requests wait in an RSSI-sorted set, and each disconnect
 * releases the permit and starts the strongest waiting peripheral. Radio on/off broadcasts and
 * scan failures update the state, and turning the radio off drops the waiting queue; until
 * startWithDelegate is called, nothing is reported.
 */
package com.selvedex.rse.pal;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.HandlerThread;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.selvedex.rse.core.BtCentralManager;
import com.selvedex.rse.core.BtCentralManagerDelegate;
import com.selvedex.rse.core.BtError;
import com.selvedex.rse.core.BtManagerState;
import com.selvedex.rse.core.BtPeripheral;
import com.selvedex.rse.pal.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

class BtCentralManagerImpl extends BtCentralManager {
    private static final String TAG = "BtCentralManagerImpl";

    /**
     * Volatile so the unsynchronized first check in getInstance sees a fully constructed instance
     * published by another thread.
     */
    private static volatile BtCentralManagerImpl singleton = null;
    /**
     * Stays null when BLE is unsupported; scanForPeripherals checks for that before touching the
     * scanner.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Fetched lazily on the first scan while the radio is on and then reused, so stopScan stops
     * the same scanner that started the scan.
     */
    private BluetoothLeScanner mBluetoothLeScanner = null;
    private BluetoothLeScanCallback mScanCallback = null;

    /**
     * Sizes both the semaphore permits and the connection record; with 1, a request made while a
     * connection holds the permit always goes to the waiting queue.
     */
    private static final int MAX_CONNECTION = 1;
    /**
     * Retry count passed to BtPeripheralImpl.connectPeripheral for a master request; every other
     * request gets FIND_ROOM_RETRY.
     */
    private static final int CONNECT_ROOM_RETRY = 6;
    private static final int FIND_ROOM_RETRY = 2;

    // Peripherals waiting for connection based on rssi
    private final SortedSet<BtPeripheralImpl> mWaitingConnectPeripherals =
            Collections.synchronizedSortedSet(new TreeSet<>(new PeripheralRssiComparator()));
    // Peripherals in connection
    private final ConcurrentHashMap<String, BtPeripheralImpl> mAcquireConnectionRecord =
            new ConcurrentHashMap<>(MAX_CONNECTION);
    /**
     * A permit is taken only in connectPeripheral and given back only in unlockConnection after
     * the matching record is removed, so permits and records stay in step.
     */
    private final Semaphore mConnectionLock = new Semaphore(MAX_CONNECTION);

    private final Context mContext;
    private BtCentralManagerDelegate mDelegate = null;
    private BtManagerState mState = BtManagerState.UNKNOWN;
    /**
     * Address of the peripheral marked as master; empty means none, and then handleScanResult lets
     * every address through rather than only this one.
     */
    private String mActivePeripheralId = "";
    /**
     * Cleared at the start of stopScan so results still arriving afterwards are dropped by
     * handleScanResult.
     */
    private boolean mIsScanning = false;

    /**
     * Double-checked lazy singleton: the fast path skips the lock once the instance exists, and
     * the second check inside the lock stops two racing threads from each building one. Later
     * calls ignore their context argument.
     */
    public static BtCentralManagerImpl getInstance(Context context) {
        if (null != singleton) {
            return singleton;
        }

        synchronized (BtCentralManagerImpl.class) {
            if (null == singleton) {
                singleton = new BtCentralManagerImpl(context);
            }
        }

        return singleton;
    }

    @SuppressLint("MissingPermission")
    private BtCentralManagerImpl(Context context) {
        // The application context is kept so the singleton does not hold on to a caller's
        // shorter-lived context.
        mContext = context.getApplicationContext();

        // Returns before the state receiver is registered, leaving the adapter null and the state
        // UNSUPPORTED.
        if (BtUtil.isBLEUnsupported(context)) {
            Log.w(TAG, "BLE is unsupported()");
            setState(BtManagerState.UNSUPPORTED);
            return;
        }

        BluetoothManager mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        BtManagerState state = mBluetoothAdapter.isEnabled() ? BtManagerState.POWERED_ON :
                BtManagerState.POWERED_OFF;
        // No delegate exists yet, so this only records the initial state; a delegate reads it
        // through state().
        setState(state);

        // Register for system Bluetooth events
        BluetoothStateReceiver broadCastReceiver = new BluetoothStateReceiver();
        IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        mContext.registerReceiver(broadCastReceiver, intentFilter);
    }

    @Override
    public void startWithDelegate(BtCentralManagerDelegate delegate) {
        Log.i(TAG, "startWithDelegate(): " + delegate);
        mDelegate = delegate;
    }

    @Override
    public BtManagerState state() {
        return mState;
    }

    /**
     * Null and repeated states are ignored, so the delegate hears only real changes; for example,
     * a second POWERED_OFF broadcast changes nothing.
     */
    private void setState(BtManagerState state) {
        if (null == state) {
            return;
        } else if (state == mState) {
            return;
        }

        Log.i(TAG, "setState(): " + state.name());
        mState = state;

        // Waiting peripherals cannot connect with the radio off, so they are closed and dropped;
        // the connection in progress is not touched here.
        if (state == BtManagerState.POWERED_OFF) {
            cleanupWaitingConnectPeripherals();
        }

        if (null != mDelegate) {
            mDelegate.didUpdateState(BtCentralManagerImpl.this);
        }
    }

    @Override
    public boolean isScanning() {
        return mIsScanning;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void scanForPeripherals(ArrayList<String> serviceUuids) {
        Log.d(TAG, "scanForPeripherals:" + serviceUuids);

        // Every existing connection, including the active one, is cancelled before a new scan,
        // even when the scan then fails to start below.
        cancelAllPeripheralConnection(true);

        if (null == mBluetoothAdapter) {
            Log.w(TAG, "BLE is unsupported()");
            setState(BtManagerState.UNSUPPORTED);
            return;
        }

        if (null == mBluetoothLeScanner) {
            mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
        }

        // getBluetoothLeScanner returns null while Bluetooth is off, which is reported as
        // POWERED_OFF; the field stays null, so the next call tries again.
        if (null == mBluetoothLeScanner) {
            Log.w(TAG, "Bluetooth is power off");
            setState(BtManagerState.POWERED_OFF);
            return;
        }

        // One filter per service UUID, so a device advertising any of them matches;
        // ParcelUuid.fromString throws on a malformed UUID string.
        List<ScanFilter> filters = new ArrayList<>();
        for (String serviceUuid : serviceUuids) {
            ScanFilter filter = new ScanFilter.Builder()
                    .setServiceUuid(ParcelUuid.fromString(serviceUuid))
                    .build();
            filters.add(filter);
        }

        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();

        if (null == mScanCallback) {
            mScanCallback = new BluetoothLeScanCallback();
        }

        // An empty UUID list passes null filters, which scans for every advertising device.
        mBluetoothLeScanner.startScan(filters.isEmpty() ? null : filters, settings, mScanCallback);
        mIsScanning = true;
    }

    @Override
    public void connectPeripheral(BtPeripheral btPeripheral, boolean isMaster) {
        Log.i(TAG, "connectPeripheral: " + btPeripheral.identifier() + ", master: " + isMaster);

        if (!(btPeripheral instanceof BtPeripheralImpl)) {
            return;
        }

        // A master request records its address first, so from now on scan results for other
        // devices are ignored.
        if (isMaster) {
            mActivePeripheralId = btPeripheral.identifier();
        }

        // Non-blocking: with the single permit free this peripheral connects now, otherwise it is
        // queued. The record is added before connecting so the disconnect callback can find it and
        // release the permit.
        if (mConnectionLock.tryAcquire()) {
            //Connect peripheral
            mAcquireConnectionRecord.put(btPeripheral.identifier(), (BtPeripheralImpl) btPeripheral);
            ((BtPeripheralImpl) btPeripheral).connectPeripheral(
                    mContext, new PeripheralConnectionCallbackImpl(),
                    isMaster ? CONNECT_ROOM_RETRY : FIND_ROOM_RETRY,
                    mIsScanning
            );
        } else {
            // The master jumps the queue: waiting peripherals are closed and dropped so it is the
            // only entry, then every current connection is cancelled; when that connection's
            // disconnect callback runs, unlockConnection starts the first queued entry, which is
            // this one.
            if (isMaster) {
                // Active peripheral, add to waiting list first, then cancel connection to other ones
                cleanupWaitingConnectPeripherals();

                Log.d(TAG, "Add to first of waiting queue: " + btPeripheral.identifier());
                mWaitingConnectPeripherals.add((BtPeripheralImpl) btPeripheral);
                cancelAllPeripheralConnection(true);
            } else {
                // Other peripherals, add to waiting list and connect later
                Log.d(TAG, "Add to last of waiting queue: " + btPeripheral.identifier());
                // Peripherals with the same RSSI are ordered by identifier, so each one is queued.
                mWaitingConnectPeripherals.add((BtPeripheralImpl) btPeripheral);
            }
        }
    }


    @Override
    public void cancelPeripheralConnection(BtPeripheral peripheral) {
        if (null == peripheral) {
            return;
        }

        // The record and permit are not touched here; they are freed only by unlockConnection from
        // the disconnect callback.
        if (peripheral instanceof BtPeripheralImpl) {
            ((BtPeripheralImpl) peripheral).closePeripheral();
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void stopScan() {
        Log.i(TAG, "stopScan()");
        mIsScanning = false;

        if (null == mBluetoothLeScanner) {
            Log.e(TAG, "stopScan(): mBluetoothLeScanner is null");
            return;
        }

        // A failing stopScan is logged rather than thrown, so the queue cleanup and cancellation
        // below still run.
        try {
            mBluetoothLeScanner.stopScan(mScanCallback);
        } catch (IllegalStateException e) {
            Log.w(TAG, "stopScan(): stop scan error", e);
        }

        // After stopping, the waiting queue is emptied and every connection except the active
        // peripheral's is cancelled, so a master connection outlives the scan.
        cleanupWaitingConnectPeripherals();
        cancelAllPeripheralConnection(false);
    }

    //Set remote active peripheral's id
    @Override
    public void setActivePeripheral(String activePeripheralId) {
        Log.i(TAG, "setActivePeripheral: " + activePeripheralId);

        // Set even when the id is empty, which lifts the address filter in handleScanResult.
        mActivePeripheralId = activePeripheralId;

        // A known address is announced to the delegate as a discovery without scanning, with RSSI
        // 0 and an empty map. getRemoteDevice rejects a malformed address with
        // IllegalArgumentException, which is only logged while the id stays set.
        if (!TextUtils.isEmpty(activePeripheralId) && null != mDelegate) {
            try {
                BluetoothDevice remoteDevice = mBluetoothAdapter.getRemoteDevice(activePeripheralId);
                BtPeripheral activePeripheral = new BtPeripheralImpl(remoteDevice, 0);
                mDelegate.didDiscoverPeripheral(
                        this,
                        activePeripheral,
                        new HashMap<>(),
                        0
                );
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "get remote device error", e);
            }
        }
    }

    /**
     * Closes each waiting peripheral before clearing the set, so no queued connection attempt is
     * left running.
     */
    private void cleanupWaitingConnectPeripherals() {
        Log.d(TAG, "cleanupWaitingConnectPeripherals");

        for (BtPeripheralImpl btPeripheral : mWaitingConnectPeripherals) {
            // Stop connection process for those peripherals waiting for the active one
            btPeripheral.closePeripheral();
        }
        mWaitingConnectPeripherals.clear();
    }

    /**
     * With true every recorded connection is cancelled; with false the one whose identifier equals
     * mActivePeripheralId is spared. Example: records A and B with A active, false closes only B.
     */
    private void cancelAllPeripheralConnection(boolean isCancelActivePeripheral) {
        for (BtPeripheralImpl connectionRecord : mAcquireConnectionRecord.values()) {
            if (isCancelActivePeripheral || !connectionRecord.identifier().equals(mActivePeripheralId)) {
                cancelPeripheralConnection(connectionRecord);
            }
        }
    }


    //Peripheral rssi comparator
    private static class PeripheralRssiComparator implements Comparator<BtPeripheralImpl> {
        @Override
        public int compare(BtPeripheralImpl lhs, BtPeripheralImpl rhs) {
            // Higher RSSI sorts first, for example -40 before -70; equal RSSI is ordered by
            // identifier so distinct peripherals stay distinct elements.
            int diff = rhs.getRssi() - lhs.getRssi();
            if (diff != 0) {
                return diff;
            }
            // A TreeSet drops an element that compares equal, so the same identifier with the same
            // RSSI is queued once, while a different RSSI makes it a separate element.
            return lhs.identifier().compareTo(rhs.identifier());
        }
    }

    /**
     * One instance is handed to each connection started by connectPeripheral; it forwards results
     * to the delegate and frees the slot for the next waiting peripheral.
     */
    private class PeripheralConnectionCallbackImpl implements BtPeripheralImpl.PeripheralConnectionCallback {
        @Override
        public void onConnected(BtPeripheralImpl peripheral) {
            Log.i(TAG, "onConnected(), peripheral: " + peripheral.identifier());
            if (null != mDelegate) {
                mDelegate.didConnect(BtCentralManagerImpl.this, peripheral);
            }
        }

        @Override
        public void onDisconnected(BtPeripheralImpl peripheral, boolean isConnectionFailed, BtError error) {
            // The slot is freed and the next waiting peripheral started before the delegate is
            // told, in both the failed and the disconnected branch.
            unlockConnection(peripheral.identifier());

            // isConnectionFailed selects didFailToConnect, otherwise didDisconnectPeripheral, with
            // the same error passed through either way.
            if (!isConnectionFailed) {
                Log.i(TAG, "onDisconnected(), disconnect peripheral: " + peripheral.identifier());
                if (null != mDelegate) {
                    mDelegate.didDisconnectPeripheral(BtCentralManagerImpl.this, peripheral, error);
                }
            } else {
                Log.i(TAG, "onDisconnected(), fail connect peripheral: " + peripheral.identifier());
                if (null != mDelegate) {
                    mDelegate.didFailToConnect(BtCentralManagerImpl.this, peripheral, error);
                }
            }
        }

        /**
         * @param peripheralId Peripheral Identifier
         */
        private void unlockConnection(String peripheralId) {
            // Only a peripheral still in the record releases a permit, so a repeated disconnect
            // for the same id, or one never recorded, cannot raise the semaphore above
            // MAX_CONNECTION.
            if (null == mAcquireConnectionRecord.remove(peripheralId)) {
                return;
            }

            Log.d(TAG, "unlockConnection");
            mConnectionLock.release();

            if (!mWaitingConnectPeripherals.isEmpty()) {
                // Handle next Peripheral
                BtPeripheralImpl peripheral = mWaitingConnectPeripherals.first();
                mWaitingConnectPeripherals.remove(peripheral);
                Log.d(TAG, "connect next peripheral: " + peripheral.identifier());
                connectPeripheral(peripheral, false);
            }
        }
    }

    // Bluetooth LE scan callbacks. Scan results are sent here.
    private class BluetoothLeScanCallback extends ScanCallback {
        private BluetoothLeScanCallback() {
            HandlerThread thread = new HandlerThread("BluetoothLeScanThread");
            thread.start();
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            handleScanResult(result);
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // Each batched result goes through the same filtering as a single result.
            for (ScanResult result : results) {
                handleScanResult(result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.e(TAG, "onScanFailed(): " + errorCode);

            // ALREADY_STARTED means a scan with this callback is already running, so the state is
            // left alone.
            if (errorCode == ScanCallback.SCAN_FAILED_ALREADY_STARTED) {
                // no impact
                return;
            }

            BtManagerState errorState;
            // Other failures become a manager state; unlisted codes fall back to UNKNOWN, and
            // since setState ignores repeats, a failure while already UNKNOWN notifies nobody.
            switch (errorCode) {
                case ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED:
                    errorState = BtManagerState.UNAUTHORIZED;
                    break;
                case ScanCallback.SCAN_FAILED_INTERNAL_ERROR:
                    errorState = BtManagerState.UNKNOWN;
                    break;
                case ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED:
                    errorState = BtManagerState.UNSUPPORTED;
                    break;
                default:
                    errorState = BtManagerState.UNKNOWN;
                    break;
            }

            setState(errorState);
        }

        @SuppressLint("MissingPermission")
        private void handleScanResult(ScanResult result) {
            if (!mIsScanning) {
                // it is not in scanning, so ignore any scan result
                Log.w(TAG, "handleScanResult(): not in scanning");
                return;
            }

            if (null == mDelegate) {
                Log.w(TAG, "handleScanResult(): delegate is null");
                return;
            }

            String identifier = result.getDevice().getAddress();
            // With an active peripheral set, results from every other address are dropped; an
            // empty id lets every address through.
            if (!mActivePeripheralId.isEmpty() && !mActivePeripheralId.equals(identifier)) {
                // Active peripheral has been set, and the scanned one is not active
                Log.i(TAG, "handleScanResult(): "
                        + " is not active, active: " + mActivePeripheralId);
                return;
            }

            if (!isNewScannedPeripheral(identifier)) {
                // ignore a new scanned peripheral that is already in the 'mAcquireConnectionRecord'
                // or 'mWaitingConnectPeripherals'.
                return;
            }

            Log.i(TAG, "handleScanResult(): "
                    + " new peripheral [" + identifier + "], rssi: " + result.getRssi());

            // The peripheral is only reported, not queued or connected; it carries the scan RSSI
            // that PeripheralRssiComparator sorts on if it is later queued.
            BtPeripheralImpl peripheral = new BtPeripheralImpl(result.getDevice(), result.getRssi());
            mDelegate.didDiscoverPeripheral(
                    BtCentralManagerImpl.this,
                    peripheral,
                    new HashMap<>(),
                    result.getRssi()
            );
        }

        /**
         * The waiting set is sorted by RSSI rather than keyed by identifier, so it needs a linear
         * search after the keyed lookup in the record map.
         */
        private boolean isNewScannedPeripheral(String identifier) {
            if (mAcquireConnectionRecord.containsKey(identifier)) {
                return false;
            }

            for (BtPeripheralImpl currentPeripheral : mWaitingConnectPeripherals) {
                if (currentPeripheral.identifier().equals(identifier)) {
                    return false;
                }
            }

            return true;
        }
    }

    // Bluetooth radio power on, off, and so on.
    private class BluetoothStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields 0, which matches neither case below and falls to the default
            // branch.
            int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            Log.i(TAG, "onReceive(), blueState: " + blueState);

            BtManagerState btState = null;
            switch(blueState) {
                case BluetoothAdapter.STATE_ON:
                    btState = BtManagerState.POWERED_ON;
                    break;
                case BluetoothAdapter.STATE_OFF:
                    btState = BtManagerState.POWERED_OFF;
                    break;
                // Transitional states such as turning on or off map to null, which setState
                // ignores, so the delegate hears only settled on and off states.
                default:
                    btState = null;
                    break;
            }

            setState(btState);
        }
    }
}
