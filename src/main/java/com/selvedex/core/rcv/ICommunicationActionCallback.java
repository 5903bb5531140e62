/*
 * Callback taking a string and a success flag when an action completes.
 */
package com.selvedex.core.rcv;

public /*non-final*/ abstract class ICommunicationActionCallback
{
    public abstract void onAction(String callback, boolean success);
}
