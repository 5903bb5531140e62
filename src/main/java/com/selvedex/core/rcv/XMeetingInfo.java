/*
 * Describes a meeting by id, name, the chosen EAudioConnectOption and an e2ee flag. All four are
 * fixed at construction and returned unchanged by the getters.
 */
package com.selvedex.core.rcv;

public final class XMeetingInfo {
    final String meetingId;

    final String meetingName;

    final EAudioConnectOption audioConnectOption;

    final boolean e2ee;

    /**
     * No argument is checked, so a null id, name or audioConnectOption is stored and prints as
     * null in toString. e2ee is a primitive and can never be null.
     */
    public XMeetingInfo(String meetingId, String meetingName,
            EAudioConnectOption audioConnectOption, boolean e2ee) {
        this.meetingId = meetingId;
        this.meetingName = meetingName;
        this.audioConnectOption = audioConnectOption;
        this.e2ee = e2ee;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public EAudioConnectOption getAudioConnectOption() {
        return audioConnectOption;
    }

    public boolean getE2ee() {
        return e2ee;
    }

    @Override
    public String toString() {
        return "XMeetingInfo{"
                + "meetingId=" + meetingId
                + ",meetingName=" + meetingName
                + ",audioConnectOption=" + audioConnectOption
                + ",e2ee=" + e2ee
                + "}";
    }
}
