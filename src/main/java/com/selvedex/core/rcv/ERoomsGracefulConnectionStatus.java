/*
 * Graceful room connection states: DISCONNECTED, CONNECTING, then CONNECTED.
 */
package com.selvedex.core.rcv;

public enum ERoomsGracefulConnectionStatus {
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}
