/*
 * Receives share events: participant and company participant updates with a failed-load id, load
 * completion, and share results given as success and failure counts.
 */
package com.selvedex.core.rcv;

public abstract class IRecentsShareDelegate {
    public abstract void onParticipantUpdate(IRecentsParticipantModel participantModel,long loadFailedId);

    public abstract void didLoad(IMeetingError error);

    public abstract void onCompanyParticipantUpdate(IRecentsParticipantModel participantModel,long loadFailedId);

    public abstract void didShare(long successNumber,long failedNumber,IMeetingError error);

}
