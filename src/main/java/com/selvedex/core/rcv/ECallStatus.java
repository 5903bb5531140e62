/*
 * Seven call states, from IDLE through CONNECTED to DISCONNECTED.
 */
package com.selvedex.core.rcv;

public enum ECallStatus {
    IDLE,
    PENDING,
    CONNECTING,
    CONNECTED,
    RECONNECTING,
    DISCONNECTING,
    DISCONNECTED
}
