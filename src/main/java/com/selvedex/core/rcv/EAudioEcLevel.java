/*
 * Echo-cancellation strength in three rising steps: LOW, MODERATE, HIGH.
 */
package com.selvedex.core.rcv;

public enum EAudioEcLevel {
    LOW,
    MODERATE,
    HIGH
}
