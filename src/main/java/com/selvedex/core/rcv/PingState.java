/*
 * Ping outcomes: unknown, send success or failure, reply success, lost, error.
 */
package com.selvedex.core.rcv;

public enum PingState {
     UNKNOWN,
    SENTSUCCESS,
    SENTFAILED,
    REPLYSUCCESS,
    REPLYLOST,
    REPLYERROR
}
