package com.selvedex.core.rcv;

/** The type of different meeting brands. */
public enum MeetingBrand {
    /**
     * Append new brands before OTHERS only if no mapping relies on ordinals.
     */
    IXLEVAN,
    AVAYA,
    RAINBOW,
    OTHERS;
}
