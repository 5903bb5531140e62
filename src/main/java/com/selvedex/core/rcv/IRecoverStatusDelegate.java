/*
 * Notified when status fetching starts or stops, and when a meeting needs recovering, with that
 * meeting's status info.
 */
package com.selvedex.core.rcv;

public abstract class IRecoverStatusDelegate {
    public abstract void onFetchingStatus(boolean is_fetching);

    public abstract void onNeedToRecoverMeeting(XMeetingStatusInfo status);
}
