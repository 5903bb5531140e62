/*
 * Gathering states NEW, GATHERING and COMPLETE, then COUNT last.
 */
package com.selvedex.core.rcv;

public enum PeerConnectionGatheringState {

    NEW,

    GATHERING,

    COMPLETE,

    COUNT
}
