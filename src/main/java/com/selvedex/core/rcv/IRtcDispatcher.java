/*
 * Abstract hook that takes an ISystemTask and the RtcScheduleQueue to dispatch it on.
 */
package com.selvedex.core.rcv;

public abstract class IRtcDispatcher
{
    public abstract void dispatch(final ISystemTask task, final RtcScheduleQueue queue);
}
