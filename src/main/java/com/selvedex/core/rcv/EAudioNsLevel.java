/*
 * Noise-suppression strength in four rising steps, LOW through VERY_HIGH.
 */
package com.selvedex.core.rcv;

public enum EAudioNsLevel {
    LOW,
    MODERATE,
    HIGH,
    VERY_HIGH
}
