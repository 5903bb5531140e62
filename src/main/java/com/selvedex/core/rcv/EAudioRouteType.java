/*
 * Five audio route kinds, with UNKNOWN_TYPE first as the fallback.
 */
package com.selvedex.core.rcv;

public enum EAudioRouteType {
    UNKNOWN_TYPE,
    BUILT_IN_RECEIVER,
    HEADPHONE,
    SPEAKER,
    BLUETOOTH
}
