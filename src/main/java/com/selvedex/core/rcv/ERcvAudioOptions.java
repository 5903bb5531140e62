/*
 * Audio options: TELEPHONE, VOIP, BOTH, or THIRD_PARTY_AUDIO.
 */
package com.selvedex.core.rcv;

public enum ERcvAudioOptions {
    TELEPHONE,
    VOIP,
    BOTH,
    THIRD_PARTY_AUDIO
}
