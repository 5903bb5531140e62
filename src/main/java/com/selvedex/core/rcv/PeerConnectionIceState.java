/*
 * ICE states NEW through CLOSED, then MAX and COUNT last.
 */
package com.selvedex.core.rcv;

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
