/*
 * Three gain-control modes: ADAPTIVE_ANALOG, ADAPTIVE_DIGITAL and FIXED_DIGITAL.
 */
package com.selvedex.core.rcv;

public enum EAudioGcMode {
    ADAPTIVE_ANALOG,
    ADAPTIVE_DIGITAL,
    FIXED_DIGITAL
}
