package com.selvedex.core.rcv;

/**
 * Recent list state
 */
public enum RecentsListState {
    /**
     * All Tab
     */
    ALL,

    /**
     * Recordings Tab
     */
    RECORDINGS
}
