/*
 * Receives incoming video call events: the call arriving, an auto-accept countdown in seconds,
 * auto-accept itself, do-not-disturb changes, auto-reject with a reason, and timeout or reject.
 */
package com.selvedex.core.rcv;

public abstract class IRoomIncomingVideoCallDelegate {
    public abstract void onIncomingVideoCall();

    public abstract void onVideoCallAutoAcceptIn(int time_sec);

    public abstract void onVideoCallAutoAccept();

    public abstract void onDoNotDisturbUpdated(boolean is_dnd);

    public abstract void onVideoCallAutoRejected(EAutoRejectReason reason_id);

    public abstract void onVideoCallTimeoutOrReject();
}
