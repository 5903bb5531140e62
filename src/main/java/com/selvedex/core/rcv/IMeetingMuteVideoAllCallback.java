package com.selvedex.core.rcv;

/**
 * Callback handing back a VideoAction paired with an IMeetingError.
 */
public abstract class IMeetingMuteVideoAllCallback {
    public abstract void onMeetingMuteVideoAll(VideoAction action, IMeetingError meetingError);
}
