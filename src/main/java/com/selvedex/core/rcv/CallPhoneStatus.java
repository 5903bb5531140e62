/*
 * Six PSTN signaling states: INIT, START, FAIL, END, DISCONNECTING and UNKNOWN.
 */
package com.selvedex.core.rcv;

/**
 * PSTN signaling status
 */
public enum CallPhoneStatus {
    INIT,
    START,
    FAIL,
    END,
    DISCONNECTING,
    UNKNOWN,
    ;
}
