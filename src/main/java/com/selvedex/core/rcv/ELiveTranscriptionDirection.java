/*
 * Live transcription paging direction: FORWARD or BACKWARD, two values.
 */
package com.selvedex.core.rcv;

public enum ELiveTranscriptionDirection {
    FORWARD,
    BACKWARD
}
