/*
 * Callback that receives a participant id together with an IMeetingError.
 */
package com.selvedex.core.rcv;

public abstract class IHangupParticipantCallback {
    public abstract void onHangupParticipant(String participantId, IMeetingError meetingError);
}
