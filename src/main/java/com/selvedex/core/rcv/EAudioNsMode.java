/*
 * Four noise-suppression modes, with NS_OFF meaning suppression is turned off.
 */
package com.selvedex.core.rcv;

public enum EAudioNsMode {
    OSNS,
    WEBRTC_NS,
    NS_OFF,
    KRISP_NS
}
