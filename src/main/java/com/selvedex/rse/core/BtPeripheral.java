/*
 * Abstract remote peripheral as seen from a central: discovery, reads, writes, notifications, MTU
 * and RSSI. The request methods return nothing; the BtPeripheralDelegate set through setDelegate
 * has a matching callback for each, such as didReadRssi for readRssi.
 */
package com.selvedex.rse.core;

import java.util.ArrayList;

public abstract class BtPeripheral {
    public abstract void setDelegate(BtPeripheralDelegate delegate);

    public abstract void setMtu(int mtu);

    public abstract void discoverServices(ArrayList<String> uuid);

    public abstract void discoverCharacteristics(ArrayList<String> uuid, BtService btService);

    /**
     * Characteristic operations name the owning service by its uuid string alongside the
     * characteristic object.
     */
    public abstract void readCharacteristicValue(String serviceUuid, BtCharacteristic btCharacteristic);

    public abstract void writeCharacteristicValue(String serviceUuid, BtCharacteristic btCharacteristic, byte[] data);

    public abstract void writeDescriptorValue(String serviceUuid, BtCharacteristic btCharacteristic, BtDescriptor descriptor, byte[] data);

    public abstract void readRssi();

    public abstract void setNotifyValue(String serviceUuid, BtCharacteristic btCharacteristic, boolean enable);

    public abstract void dispose();

    public abstract String identifier();

    public abstract String name();
}
