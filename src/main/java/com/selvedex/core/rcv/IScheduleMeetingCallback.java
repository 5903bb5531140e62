/*
 * Callback receiving a scheduled meeting item together with an IMeetingError.
 */
package com.selvedex.core.rcv;

public abstract class IScheduleMeetingCallback
{
    public abstract void onScheduleMeeting(final IMeetingItemWrapper meetingItem, final IMeetingError error);
}
