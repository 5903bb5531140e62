/*
 * Reasons a pin list changes; UNDEFINE comes first, at ordinal 0.
 */
package com.selvedex.core.rcv;

public enum PinListUpdateReason {
    UNDEFINE,
    ADD_PINNED_SPEAKER,
    REMOVE_PINNED_SPEAKER,
    REPINNED_SPEAKER,
    REMOVE_ALL_PINS
}
