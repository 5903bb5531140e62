/*
 * Five cellular categories, from CELLULARUNKNOWN at ordinal 0 to CELLULAR5G at ordinal 4.
 */
package com.ixlevan.rtc;

public enum RtcNetworkCategory {
    CELLULARUNKNOWN,
    CELLULAR2G,
    CELLULAR3G,
    CELLULAR4G,
    CELLULAR5G
}
