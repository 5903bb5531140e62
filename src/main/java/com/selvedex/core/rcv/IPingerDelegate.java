/*
 * Callbacks from a pinger: whether the hostname resolved, whether the run completed successfully,
 * and a PingSummary for send and receive events.
 */
package com.selvedex.core.rcv;

public abstract class IPingerDelegate {

    public abstract void onResolved(IPingerUiController pingerUiController, boolean success);

    public abstract void onCompleted(IPingerUiController pingerUiController, boolean success);

    public abstract void onSent(IPingerUiController pingerUiController, PingSummary summary);

    public abstract void onRecv(IPingerUiController pingerUiController, PingSummary summary);

}
