package com.selvedex.core.common;

/**
 * The delegate that will be notified when Glip begin to initial data after login.
 */
public abstract class ILoginInitialDelegate {
    /**
     * Notify that initial is started.
     */
    public abstract void onInitialStart();

    /**
     * Notify that initial is finished.
     *
     * @param has_error Indicate whether an error occurred
     * @param errMsg    error message
     */
    public abstract void onInitialDone(boolean has_error, String errMsg);
}
