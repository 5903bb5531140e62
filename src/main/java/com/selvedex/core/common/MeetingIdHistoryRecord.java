/*
 * Immutable holder of one meeting-history entry: three strings set once by the constructor, read
 * through getters and printed by toString.
 */
package com.selvedex.core.common;

public final class MeetingIdHistoryRecord {
    final String meetingId;
    final String meetingName;
    final String meetingUrl;

    /**
     * Stores the arguments as given, so nulls are accepted and toString prints them as null.
     */
    public MeetingIdHistoryRecord(String meetingId, String meetingName, String meetingUrl) {
        this.meetingId = meetingId;
        this.meetingName = meetingName;
        this.meetingUrl = meetingUrl;
    }

    public String getMeetingId() {
        return this.meetingId;
    }

    public String getMeetingName() {
        return this.meetingName;
    }

    public String getMeetingUrl() {
        return this.meetingUrl;
    }

    public String toString() {
        return "MeetingIdHistoryRecord{meetingId=" + this.meetingId + ",meetingName=" + this.meetingName + ",meetingUrl=" + this.meetingUrl + "}";
    }
}
