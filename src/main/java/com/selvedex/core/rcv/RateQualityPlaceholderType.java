package com.selvedex.core.rcv;

/**
 * RateQualityPlaceholderType is the enum of the type of quality placeholder content.
 */
public enum RateQualityPlaceholderType {

    /**
     * Ordinal order may be shared with native code, so do not reorder.
     */
    SCREENSHARING,

    VIDEO,

    AUDIO
}
