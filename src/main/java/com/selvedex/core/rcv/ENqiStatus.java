/*
 * Six NQI states; UNKNOWN and STABLE come after GOOD in order.
 */
package com.selvedex.core.rcv;

public enum ENqiStatus {
    DISCONNECTED,
    POOR,
    MEDIUM,
    GOOD,
    UNKNOWN,
    STABLE
}
