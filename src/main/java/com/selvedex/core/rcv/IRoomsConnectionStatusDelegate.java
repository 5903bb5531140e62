/*
 * Receives four kinds of connection updates: overall and meeting-network connectivity as booleans,
 * graceful connection status as an ERoomsGracefulConnectionStatus, and whether graceful recovery
 * is enabled.
 */
package com.selvedex.core.rcv;

/**
 * IRoomsConnectionStatus Delegate, receives connection status changes
 */
public abstract class IRoomsConnectionStatusDelegate {
    public abstract void onConnectionChanged(boolean connected);

    public abstract void onMeetingNetworkStatusChanged(boolean connected);

    public abstract void onGracefulConnectionStatusChanged(ERoomsGracefulConnectionStatus status);

    public abstract void onGracefulRecoveryStatusChanged(boolean enabled);
}
