package com.selvedex.core.rcv;

/**
 * Callback to notify whether AdmitAllParticipants was successful.
 */
public abstract class IAdmitAllParticipantsCallback {
    /**
     * Called when updated AdmitAllParticipants completed (regardless of success).
     * Note - The update will always complete at onAdmitAllParticipantsUpdated.
     * @param isSuccess true if succeeded
     */
    public abstract void onAdmitAllParticipantsUpdated(boolean isSuccess);
}
