/*
 * Five echo-cancellation modes, with EC_OFF last for no cancellation.
 */
package com.selvedex.core.rcv;

public enum EAudioEcMode {
    OSEC,
    AEC,
    AECM,
    AEC3,
    EC_OFF
}
