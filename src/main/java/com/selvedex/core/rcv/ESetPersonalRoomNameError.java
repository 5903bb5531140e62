/*
 * Result of setting a PRN: STATUS_OK, taken, or SERVER_ERROR.
 */
package com.selvedex.core.rcv;

public enum ESetPersonalRoomNameError {
    STATUS_OK,
    PRN_HAS_BEEN_TAKEN,
    SERVER_ERROR
}
