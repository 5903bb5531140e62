/*
 * Callback set for managing delegates: results of add, delete and load, each carrying an
 * IMeetingError, plus per-delegate updates with an int action code.
 */
package com.selvedex.core.rcv;

public abstract class IManageDelegatesDelegate {
    public abstract void onAdd(long errorCode, String errorMessage, IMeetingError meetingError);

    public abstract void onDelete(String errorCode, IMeetingError meetingError);

    public abstract void onDelegateUpdate(IRecentsParticipantModel delegate, int deleteAction);

    public abstract void onLoad(IMeetingError meetingError);
}
