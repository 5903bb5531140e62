/*
 * Three AGC choices: OS_AGC, WEBRTC_AGC, or AGC_OFF with none applied.
 */
package com.selvedex.core.rcv;

public enum EAudioAgcs {
    OS_AGC,
    WEBRTC_AGC,
    AGC_OFF
}
