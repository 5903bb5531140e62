/*
 * Callback receiving the error code for a room admin logout.
 */
package com.selvedex.core.common;

public abstract class IRoomAdminLogoutCallback {
    public abstract void onLogoutResultCallback(EErrorCodeType errorCode);
}
