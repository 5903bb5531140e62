/*
 * Meeting extension choices: five, fifteen or thirty minutes.
 */
package com.selvedex.core.rcv;

public enum EExtendedMinutes {
    FIVE_MINUTES,
    FIFTEEN_MINUTES,
    THIRTY_MINUTES
}
