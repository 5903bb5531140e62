/*
 * COUNT has ordinal 6, the number of constants declared before it.
 */
package com.ixlevan.rtc;

public enum PeerConnectionSignalState {
    STABLE,
    HAVELOCALOFFER,
    HAVELOCALPRANSWER,
    HAVEREMOTEOFFER,
    HAVEREMOTEPRANSWER,
    CLOSED,
    COUNT
}
