/*
 * Delegate told of meeting info updates, receiving the IMeetingOperationUiController concerned.
 */
package com.selvedex.core.rcv;

public abstract class IMeetingOperationDelegate {
    public abstract void onMeetingInfoUpdate(IMeetingOperationUiController controller);
}
