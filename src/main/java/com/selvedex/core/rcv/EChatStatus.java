/*
 * Chat connection state: CONNECTING or CONNECTED, with no disconnected value.
 */
package com.selvedex.core.rcv;

public enum EChatStatus {
    CONNECTING,
    CONNECTED
}
