/*
 * Callback that receives the participant model object when it updates.
 */
package com.selvedex.core.rcv;

/**
 * IParticipant model delegate
 */
public abstract class IParticipantDelegate {
    public abstract void onParticipantUpdate(IParticipant modelObj);
}
