/*
 * MAX has ordinal 7 and COUNT ordinal 8, following the seven constants NEW through CLOSED.
 */
package com.ixlevan.rtc;

public enum PeerConnectionIceState {
    NEW,
    CHECKING,
    CONNECTED,
    COMPLETED,
    FAILED,
    DISCONNECTED,
    CLOSED,
    MAX,
    COUNT
}
