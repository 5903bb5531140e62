/*
 * Callback that reports a result carrying an IMeetingError value.
 */
package com.selvedex.core.rcv;

public /*non-final*/ abstract class ICommunicationCallback
{
    public abstract void onResult(IMeetingError error);
}
