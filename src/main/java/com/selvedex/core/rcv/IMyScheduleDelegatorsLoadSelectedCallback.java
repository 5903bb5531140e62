/*
 * Single abstract callback receiving a delegator together with an IMeetingError.
 */
package com.selvedex.core.rcv;

public abstract class IMyScheduleDelegatorsLoadSelectedCallback {
    public abstract void onLoadSelectedDelegator(IMyDelegator delegator, IMeetingError error);
}
