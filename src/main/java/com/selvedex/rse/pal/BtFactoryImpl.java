/*
 * Supplies the Bluetooth managers for the core layer from an Android Context; the central manager
 * is a process-wide singleton, so every createCentralManager call returns the same instance, built
 * with the Context of the first call.
 */
package com.selvedex.rse.pal;

import android.content.Context;

import com.selvedex.rse.core.BtCentralManager;
import com.selvedex.rse.core.BtFactory;
import com.selvedex.rse.core.BtPeripheralManager;

public class BtFactoryImpl extends BtFactory {
    private Context context;

    public BtFactoryImpl(Context context) {
        this.context = context;
    }

    @Override
    public BtCentralManager createCentralManager() {
        return BtCentralManagerImpl.getInstance(context);
    }

    @Override
    public BtPeripheralManager createPeripheralManager() {
        return BtPeripheralManagerImpl.getInstance(context);
    }

}
