/*
 * Immutable value holding one meeting's id, title, password, join URL, dial-in number and a
 * dial-in flag, as carried in the lists of IVoiceCommandService.getMeetingItemList and
 * IVoiceCommandSdkListener.onEnterStandbyMode.
 */
package com.selvedex.rse.core;

public final class MeetingItem
{
    /**
     * Fields are package-private and final; classes outside the package read them only through the
     * getters.
     */
    final String meetingId;

    final String meetingTitle;

    final String meetingPassword;

    final String meetingJoinUrl;

    final String dialInNumber;

    final boolean isDialInMeeting;

    public MeetingItem(
            String meetingId,
            String meetingTitle,
            String meetingPassword,
            String meetingJoinUrl,
            String dialInNumber,
            boolean isDialInMeeting){
        this.meetingId = meetingId;
        this.meetingTitle = meetingTitle;
        this.meetingPassword = meetingPassword;
        this.meetingJoinUrl = meetingJoinUrl;
        this.dialInNumber = dialInNumber;
        this.isDialInMeeting = isDialInMeeting;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getMeetingTitle() {
        return meetingTitle;
    }

    public String getMeetingPassword() {
        return meetingPassword;
    }

    public String getMeetingJoinUrl() {
        return meetingJoinUrl;
    }

    public String getDialInNumber() {
        return dialInNumber;
    }

    public boolean getIsDialInMeeting() {
        return isDialInMeeting;
    }

    @Override
    public String toString() {
        return "MeetingItem{" +
                "meetingId=" + meetingId +
                ",meetingTitle=" + meetingTitle +
                ",meetingPassword=" + meetingPassword +
                ",meetingJoinUrl=" + meetingJoinUrl +
                ",dialInNumber=" + dialInNumber +
                ",isDialInMeeting=" + isDialInMeeting +
                "}";
    }
}
