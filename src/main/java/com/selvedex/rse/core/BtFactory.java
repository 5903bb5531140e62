/*
 * Abstract source of the central and peripheral manager objects.
 */
package com.selvedex.rse.core;

public abstract class BtFactory {
    public abstract BtCentralManager createCentralManager();

    public abstract BtPeripheralManager createPeripheralManager();
}
