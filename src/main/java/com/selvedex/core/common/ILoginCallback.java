package com.selvedex.core.common;

/**
 * Interface that is implemented by login UI
 * It can receive callback for login status update.
 */
public abstract class ILoginCallback {
    /**
     * Callback when login status change
     *
     * @param new_status      Latest login status.
     * @param error_code_type Error type of the login.
     */
    public abstract void onLoginStatusUpdated(LoginStatus new_status, EErrorCodeType error_code_type);
}
