package com.selvedex.core.rcv;

/**
 * Callback handing back a MuteAction paired with an IMeetingError.
 */
public abstract class IMeetingMuteAllCallback {
    public abstract void onMeetingMuteAll(MuteAction action, IMeetingError meetingError);
}
