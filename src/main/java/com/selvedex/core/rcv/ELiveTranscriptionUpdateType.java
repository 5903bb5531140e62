/*
 * Transcription update kinds: UNKNOWN, an UPDATE, or a NEW entry.
 */
package com.selvedex.core.rcv;

public enum ELiveTranscriptionUpdateType {
    UNKNOWN,
    UPDATE,
    NEW
}
