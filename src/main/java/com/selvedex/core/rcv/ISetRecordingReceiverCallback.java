/*
 * Callback passed to IShareRecordingUiController.setRecordingReceiver that receives a
 * MeetingErrorType.
 */
package com.selvedex.core.rcv;

public abstract class ISetRecordingReceiverCallback {
    public abstract void onShareResult(MeetingErrorType error);
}
