/*
 * Transcription visibility: NONE, HOST only, or ALL participants.
 */
package com.selvedex.core.rcv;

public enum ELiveTranscriptionVisibility {
    NONE,
    HOST,
    ALL
}
