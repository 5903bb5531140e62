/*
 * Reports whether an incoming video call operation succeeded.
 */
package com.selvedex.core.rcv;

public abstract class IIncomingVideoCallOperationCallback {
    public abstract void onOperationResult(boolean success);
}
