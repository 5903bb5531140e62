package com.selvedex.core.rcv;

/** Meeting Network Quality Level. */
public enum NqiLevel {
    /**
     * Matches MediaNetworkQualityLevel entry for entry, but the two are separate types.
     */
    UNKNOWN,
    GOOD,
    MEDIUM,
    POOR;
}
