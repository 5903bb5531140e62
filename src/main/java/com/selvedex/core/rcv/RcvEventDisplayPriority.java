/*
 * Four priorities, declared NONE, HIGH, NORMAL, LOW, with ordinals 0 to 3.
 */
package com.selvedex.core.rcv;

public enum RcvEventDisplayPriority {
    NONE,
    HIGH,
    NORMAL,
    LOW
}
