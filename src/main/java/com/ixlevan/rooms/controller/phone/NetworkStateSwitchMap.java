/*
 * Gives NO_NETWORK the case number 1 and COMMUNICATION_BROKEN 2, indexed by ordinal; every other
 * connection status stays at the default 0.
 */
package com.ixlevan.rooms.controller.phone;

import com.ixlevan.rooms.common.connection2.ConnectionStatus;

public final class NetworkStateSwitchMap {
    public static final int[] connectionStatusOrdinals = new int[ConnectionStatus.values().length];

    static {
        connectionStatusOrdinals[ConnectionStatus.NO_NETWORK.ordinal()] = 1;
        connectionStatusOrdinals[ConnectionStatus.COMMUNICATION_BROKEN.ordinal()] = 2;
    }
}
