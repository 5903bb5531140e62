/*
 * Three power mode levels: normal, low, and very low power.
 */
package com.selvedex.core.rcv;

public enum EPowerModeLevel {
    NORMAL_MODE,
    LOW_POWER_MODE,
    VERY_LOW_POWER_MODE
}
