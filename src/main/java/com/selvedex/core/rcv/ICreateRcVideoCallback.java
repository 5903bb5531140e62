/*
 * Callback reporting whether meeting creation succeeded, with the meeting item and any error.
 */
package com.selvedex.core.rcv;

public /*non-final*/ abstract class ICreateRcVideoCallback
{
    public abstract void onCreateMeeting(boolean success, IItemRcvMeeting rcvMeeting, IMeetingError error);
}
