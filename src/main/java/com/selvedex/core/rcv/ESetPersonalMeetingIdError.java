/*
 * Result of setting a PMI: STATUS_OK, taken, or SERVER_ERROR.
 */
package com.selvedex.core.rcv;

public enum ESetPersonalMeetingIdError {
    STATUS_OK,
    PMI_HAS_BEEN_TAKEN,
    SERVER_ERROR
}
