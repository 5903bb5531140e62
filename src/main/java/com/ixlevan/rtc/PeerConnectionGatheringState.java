/*
 * Declared in the order NEW, GATHERING, COMPLETE, COUNT; COUNT has ordinal 3, the number of
 * constants before it.
 */
package com.ixlevan.rtc;

public enum PeerConnectionGatheringState {
    NEW,
    GATHERING,
    COMPLETE,
    COUNT
}
