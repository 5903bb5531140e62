/*
 * Abstract central-role Bluetooth manager for scanning, connecting and disconnecting peripherals
 * and reporting power state; its events have matching callbacks on the delegate passed to
 * startWithDelegate.
 */
package com.selvedex.rse.core;

import java.util.ArrayList;

/**
 * ---- Types of central <-> peripheral ----
 */
public abstract class BtCentralManager {
    public abstract void scanForPeripherals(ArrayList<String> serviceUuid);

    public abstract void stopScan();

    public abstract boolean isScanning();

    public abstract void connectPeripheral(BtPeripheral peripheral, boolean autoConnect);

    public abstract void cancelPeripheralConnection(BtPeripheral peripheral);

    public abstract void startWithDelegate(BtCentralManagerDelegate delegate);

    public abstract void setActivePeripheral(String identifier);

    public abstract BtManagerState state();
}
