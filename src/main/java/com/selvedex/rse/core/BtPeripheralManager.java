/*
 * Abstract peripheral-role manager. It publishes services, advertises under a name and service
 * uuid, and pushes new characteristic or descriptor values to centrals; its events go to the
 * delegate given to startWithDelegate.
 */
package com.selvedex.rse.core;

import java.util.ArrayList;

/**
 * ---- Type of central <-> Peripheral for peripheral ----
 */
public abstract class BtPeripheralManager {
    public abstract void startWithDelegate(BtPeripheralManagerDelegate delegate);

    public abstract BtManagerState state();

    public abstract void addService(BtService service);

    public abstract void startAdvertising(String name, String serviceUuid);

    public abstract void stopAdvertising();

    public abstract boolean isAdvertising();

    public abstract void updateCharacteristic(byte[] data, BtService service, BtCharacteristic characteristic, ArrayList<BtCentral> centrals);

    public abstract void updateDescriptor(byte[] data, BtService service, BtCharacteristic characteristic, BtDescriptor descriptor);
}
