/*
 * Callback receiving an IMeetingItemWrapper alongside an IMeetingError.
 */
package com.selvedex.core.rcv;

public abstract class IStartMeetingCallback {
    public abstract void onStartRcvMeeting(IMeetingItemWrapper meetingItem, IMeetingError error);
}
