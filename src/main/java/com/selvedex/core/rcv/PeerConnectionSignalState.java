/*
 * Signaling states STABLE through CLOSED, with COUNT as the last constant.
 */
package com.selvedex.core.rcv;

public enum PeerConnectionSignalState {

    STABLE,

    HAVELOCALOFFER,

    HAVELOCALPRANSWER,

    HAVEREMOTEOFFER,

    HAVEREMOTEPRANSWER,

    CLOSED,

    COUNT
}
