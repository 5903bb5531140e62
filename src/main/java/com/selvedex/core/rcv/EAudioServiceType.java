/*
 * Three audio service kinds: RCV, VIOP, or ALL of them.
 */
package com.selvedex.core.rcv;

public enum EAudioServiceType {
    RCV,
    VIOP,
    ALL
}
