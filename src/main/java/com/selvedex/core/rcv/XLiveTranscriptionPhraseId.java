/*
 * Identifies a transcribed phrase by meeting id, a millisecond timestamp and a participant id, all
 * fixed at construction. The class defines no equals or hashCode. Two instances holding the same
 * values are therefore still different objects in comparisons and as map keys.
 */
package com.selvedex.core.rcv;

public final class XLiveTranscriptionPhraseId {
    final String meetingId;

    final long timestampMs;

    final String participantId;

    public XLiveTranscriptionPhraseId(String meetingId, long timestampMs, String participantId) {
        this.meetingId = meetingId;
        this.timestampMs = timestampMs;
        this.participantId = participantId;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public long getTimestampMs() {
        return timestampMs;
    }

    public String getParticipantId() {
        return participantId;
    }

    @Override
    public String toString() {
        return "XLiveTranscriptionPhraseId{"
                + "meetingId=" + meetingId
                + ",timestampMs=" + timestampMs
                + ",participantId=" + participantId
                + "}";
    }
}
