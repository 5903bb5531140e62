/*
 * Represents a connected Bluetooth central by wrapping a BluetoothDevice: its identifier is the
 * device's hardware address, and disposing it asks the shared BtGattServerHelper to cancel that
 * device's connection.
 */
package com.selvedex.rse.pal;

import android.bluetooth.BluetoothDevice;

import com.selvedex.rse.core.BtCentral;

public class BtCentralImpl extends BtCentral {
    private final BluetoothDevice device;
    private final BtGattServerHelper helper;

    public BtCentralImpl(BluetoothDevice device, BtGattServerHelper helper) {
        this.device = device;
        this.helper = helper;
    }

    @Override
    public String identifier() {
        return device.getAddress();
    }

    @Override
    public void dispose() {
        helper.cancelConnection(device);
    }
}
