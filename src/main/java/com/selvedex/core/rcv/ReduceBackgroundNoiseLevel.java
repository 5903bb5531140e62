/*
 * Four noise reduction levels, where OFF and NONE are distinct constants.
 */
package com.selvedex.core.rcv;

public enum ReduceBackgroundNoiseLevel {
    /**
     * Low
     */
    LOW,

    /**
     * High
     */
    HIGH,

    /**
     * Off
     */
    OFF,

    /**
     * None
     */
    NONE
}
