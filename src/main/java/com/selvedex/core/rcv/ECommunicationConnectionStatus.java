/*
 * Four connection states: connecting, connected, disconnecting, disconnected.
 */
package com.selvedex.core.rcv;

public enum ECommunicationConnectionStatus {
    CONNECTING,
    CONNECTED,
    DISCONNECTING,
    DISCONNECTED
}
