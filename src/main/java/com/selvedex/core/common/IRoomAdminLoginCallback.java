/*
 * Callback reporting the outcome of a room admin login as an error code.
 */
package com.selvedex.core.common;

public abstract class IRoomAdminLoginCallback {
    public abstract void onLoginResultCallback(EErrorCodeType errorCode);
}
