/*
 * Single no-argument notification method; implementers choose how to react when it is invoked.
 */
package com.selvedex.core.rcv;

public abstract class IInviteParticipantViewModelDelegate {
    public abstract void onRcvListUpdated();
}
