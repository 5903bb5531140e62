/*
 * Four modes: KRISP_OFF, KRISP_ONLY, or combined with OSNS or WEBRTCNS.
 */
package com.selvedex.core.rcv;

public enum EAudioKrispMode {
    KRISP_OFF,
    KRISP_ONLY,
    KRISP_OSNS,
    KRISP_WEBRTCNS
}
