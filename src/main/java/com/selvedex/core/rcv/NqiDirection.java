package com.selvedex.core.rcv;

/** The Direction of network quality info. */
public enum NqiDirection {
    /**
     * Tells whether an NqiDetails applies to sent or received traffic.
     */
    UPSTREAM,
    DOWNSTREAM;
}
