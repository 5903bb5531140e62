/*
 * Receives host proximity-share events: a join-sharing request for a meeting id, or a
 * meeting-creation error.
 */
package com.selvedex.core.rcv;

public abstract class IHostProximityShareDelegate
{
    public abstract void onRequestJoinSharing(String meetingId);

    public abstract void onCreateMeetingError(MeetingErrorType error);
}
