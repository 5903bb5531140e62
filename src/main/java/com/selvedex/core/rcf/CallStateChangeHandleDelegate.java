/*
 * Subclasses receive a CallDetail whenever native code invokes this callback.
 */
package com.selvedex.core.rcf;

public abstract class CallStateChangeHandleDelegate
{
    public abstract void onCallStateChangedInMainThread(CallDetail callDetail);

}
