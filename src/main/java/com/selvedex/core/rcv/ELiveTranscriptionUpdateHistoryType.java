/*
 * Where transcription history updates apply: TOP, BOTTOM, or full RELOAD.
 */
package com.selvedex.core.rcv;

public enum ELiveTranscriptionUpdateHistoryType {
    TOP,
    BOTTOM,
    RELOAD
}
