/*
 * Two constants that choose between standard and debug stats output.
 */
package com.selvedex.core.rcv;

public enum StatsOutputLevel {
    STANDARD_OUTPUT,
    DEBUG_OUTPUT;
}
