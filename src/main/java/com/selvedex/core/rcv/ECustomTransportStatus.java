/*
 * Custom transport state, either CONNECTED or DISCONNECTED, nothing else.
 */
package com.selvedex.core.rcv;

public enum ECustomTransportStatus {
    CONNECTED,
    DISCONNECTED
}
