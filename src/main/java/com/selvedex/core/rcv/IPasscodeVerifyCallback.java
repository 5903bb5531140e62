package com.selvedex.core.rcv;

/**
 * Callback interface for passcode verification result.
 *
 */
public abstract class IPasscodeVerifyCallback {
    /**
     * Result of passcode verification callback.
     *
     * @param successful Boolean indicating whether verification was successful. True for verification successful, false for failing.
     *
     */
    public abstract void onVerifyResult(boolean successful);
}
