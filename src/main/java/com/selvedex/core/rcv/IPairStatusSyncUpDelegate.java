package com.selvedex.core.rcv;

/**
 * Delegate for pair status change.
 *
 */
public abstract class IPairStatusSyncUpDelegate {
    /**
     * Takes no arguments, so it signals only that pairing happened.
     */
    public abstract void onPaired();
}
