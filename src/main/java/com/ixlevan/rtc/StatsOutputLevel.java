/*
 * Lists the two stats output levels, with STANDARD_OUTPUT declared first.
 */
package com.ixlevan.rtc;

public enum StatsOutputLevel {
    STANDARD_OUTPUT,
    DEBUG_OUTPUT
}
