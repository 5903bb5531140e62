/*
 * Abstract callback that receives one error-type value once a waiting room status update finishes.
 */
package com.selvedex.core.rcv;

public abstract class IUpdateWaitingRoomStatusCallback {
    public abstract void onWaitingRoomStatusUpdated(EUpdateWaitingRoomStatusErrorType errorType);
}
