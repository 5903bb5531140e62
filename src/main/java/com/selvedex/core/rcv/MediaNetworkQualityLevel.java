package com.selvedex.core.rcv;

/** Meeting Network Quality Level. */
public enum MediaNetworkQualityLevel {
    /**
     * Order matters if values cross to native code by ordinal, so add new levels only at the end.
     */
    UNKNOWN,
    GOOD,
    MEDIUM,
    POOR;
}
