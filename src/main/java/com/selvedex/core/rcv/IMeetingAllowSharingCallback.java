/*
 * Callback handing back an AllowSharingAction paired with an IMeetingError.
 */
package com.selvedex.core.rcv;

public abstract class IMeetingAllowSharingCallback {
    public abstract void onMeetingAllowSharing(AllowSharingAction action, IMeetingError meetingError);
}
