/*
 * Callback receiving a meeting id string and an IMeetingError.
 */
package com.selvedex.core.rcv;

public abstract class IStopScreenSharingCallback {
    public abstract void onStopScreenSharing(String meetingId, IMeetingError meetingError);
}
