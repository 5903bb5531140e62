/*
 * Nine network-status constants, with UNKNOWN at ordinal zero and the rest following declaration
 * order.
 */
package com.selvedex.core.common;

public enum NetworkStatus {
    UNKNOWN,
    NOTREACHABLE,
    REACHABLEVIAWWAN,
    REACHABLEVIAWWAN2G,
    REACHABLEVIAWWAN3G,
    REACHABLEVIAWWAN4G,
    REACHABLEVIAWWAN5G,
    REACHABLEVIAWIFI,
    REACHABLEVIAWIRED;
}
