/*
 * Notified with the recording controller and an error value when the recording state updates.
 */
package com.selvedex.core.rcv;

public abstract class IRecordingDelegate {
    public abstract void onUpdate(IRecordingUiController ctrl,IMeetingError error);
}
