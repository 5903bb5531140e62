package com.selvedex.rse.core;

/**
 * States a central passes through on the peripheral-side GATT link.
 */
public enum BtConnectionState {
    /*package*/ DISCONNECTED,
    /*package*/ CONNECTED,
    /*package*/ CONNECTING,
    /*package*/ DISCONNECTING;
}
