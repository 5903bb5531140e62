/*
 * Receives the meeting id of an incoming video call that has stopped.
 */
package com.selvedex.core.rcv;

public abstract class IIncomingRcVideoCallObserveCallback {
    public abstract void onIncomingRcVideoCallStop(String meetingId);
}
