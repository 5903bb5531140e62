/*
 * Five statuses, from UNKNOWN at ordinal 0 to LAN at ordinal 4; the trailing comma adds none.
 */
package com.ixlevan.rtc;

public enum RtcNetworkConnectionStatus {
    UNKNOWN,
    NOCONNECTION,
    CELLULAR,
    WIFI,
    LAN,
}
