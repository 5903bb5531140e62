/*
 * Receives the outcome of deleting a recording: the deleted meeting model and an error value.
 */
package com.selvedex.core.rcv;

public abstract class IRecentsRecordingDeleteCallback {
    public abstract void didDelete(IRecentsMeetingModel deletedModel,IMeetingError error);
}
