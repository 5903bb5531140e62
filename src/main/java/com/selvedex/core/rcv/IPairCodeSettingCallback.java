package com.selvedex.core.rcv;

/**
 * Callback interface for pac account pair code setting
 *
 */
public abstract class IPairCodeSettingCallback {
    /**
     * Only a success flag is passed. No error detail reaches the caller.
     */
    public abstract void onPairCodeAction(boolean success);
}
