/*
 * Callback contract for reporting login status changes and failed logouts, each with an error
 * code.
 */
package com.selvedex.core.common;

public abstract class ILoginViewModelDelegate {
    public abstract void onLoginStatusUpdated(LoginStatus status, EErrorCodeType errorCode);

    public abstract void onLogoutFailed(EErrorCodeType errorCode);
}
