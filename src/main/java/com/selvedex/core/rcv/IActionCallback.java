package com.selvedex.core.rcv;

/**
 * Callback to get result of the corresponding action
 */
public abstract class IActionCallback {
    /**
     * Reports success with a single flag; no error detail is passed back.
     */
    public abstract void onSendResult(boolean isSuccess);
}
