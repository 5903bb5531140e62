/*
 * Four audio sources, from NONE to DONT_JOIN_AUDIO, in order.
 */
package com.selvedex.core.rcv;

public enum EAudioSource {
    NONE,
    INTERNET_AUDIO,
    CELL_PHONE,
    DONT_JOIN_AUDIO
}
