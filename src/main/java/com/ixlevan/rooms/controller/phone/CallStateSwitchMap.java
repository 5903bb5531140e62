/*
 * Maps call states to small case numbers by ordinal, from CONNECTING as 1 through DISCONNECTED as
 * 4; any state not listed reads as 0, the default for int arrays.
 */
package com.ixlevan.rooms.controller.phone;

import com.selvedex.core.rcf.CallState;

public final class CallStateSwitchMap {
    public static final int[] callStateOrdinals = new int[CallState.values().length];

    static {
        callStateOrdinals[CallState.CONNECTING.ordinal()] = 1;
        callStateOrdinals[CallState.CONNECTED.ordinal()] = 2;
        callStateOrdinals[CallState.DISCONNECTING.ordinal()] = 3;
        callStateOrdinals[CallState.DISCONNECTED.ordinal()] = 4;
    }
}
