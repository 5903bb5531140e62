/*
 * Callback delivering a meeting info object and an error in one call.
 */
package com.selvedex.core.rcv;

public abstract class IJoinMeetingCallback {
    public abstract void onJoinMeeting(XMeetingInfo meetingInfo, IMeetingError error);
}
