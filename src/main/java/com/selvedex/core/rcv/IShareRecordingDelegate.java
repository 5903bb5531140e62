/*
 * Listener set through IShareRecordingUiController.setDelegate; onUpdateList receives that
 * controller.
 */
package com.selvedex.core.rcv;

public abstract class IShareRecordingDelegate {
    public abstract void onUpdateList(IShareRecordingUiController controller);
}
