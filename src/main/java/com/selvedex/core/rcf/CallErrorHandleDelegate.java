/*
 * Subclasses receive permission errors, call errors with a code and message, and action errors
 * that also carry a CallActionType.
 */
package com.selvedex.core.rcf;

public abstract class CallErrorHandleDelegate
{
    public abstract void onCallPermissionErrorInMainThread();

    public abstract void onCallErrorInMainThread(CallDetail callDetail, int errorCode, String errorMessage);

    public abstract void onCallActionErrorInMainThread(CallDetail callDetail, CallActionType actionType, int errorCode, String errorMessage);

}
