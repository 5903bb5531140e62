/*
 * Reachability states, ordered from UNKNOWN and NOTREACHABLE through to Wi-Fi and wired links.
 */
package com.ixlevan.pal.core;

public enum XNetworkStatus {
    UNKNOWN,
    NOTREACHABLE,
    REACHABLEVIAWWAN,
    REACHABLEVIAWWAN2G,
    REACHABLEVIAWWAN3G,
    REACHABLEVIAWWAN4G,
    REACHABLEVIAWWAN5G,
    REACHABLEVIAWIFI,
    REACHABLEVIAWIRED

}
