package com.selvedex.core.rcv;

/** The media types. */
public enum MediaType {
    /**
     * Append new types at the end; reordering would shift the ordinals.
     */
    AUDIO,
    VIDEO,
    SHARING;
}
