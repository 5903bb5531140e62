package com.selvedex.core.rcv;

/**
 * Recents meeting join error type
 */
public enum RecentsMeetingErrorType {
    /**
     * Status OK
     */
    STATUS_OK,

    /**
     * Server Unavailable Join Error
     */
    SERVER_UNAVAILABLE_ERROR,

    /**
     * Unknown Join Error
     */
    UNKNOWN_ERROR,

    /**
     * No Network Join Error
     */
    NO_NETWORK_ERROR
}
