/*
 * Who may download transcription copies: NONE, NOBODY, HOST, ALL.
 */
package com.selvedex.core.rcv;

public enum ELiveTranscriptionDownloadCopy {
    NONE,
    NOBODY,
    HOST,
    ALL
}
