/*
 * Live transcription link state: CONNECTED or DISCONNECTED only.
 */
package com.selvedex.core.rcv;

public enum ELiveTranscriptionConnectStatus {
    CONNECTED,
    DISCONNECTED
}
