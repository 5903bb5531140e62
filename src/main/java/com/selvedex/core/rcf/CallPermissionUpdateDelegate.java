/*
 * Subclasses receive a boolean telling whether call permission is held.
 */
package com.selvedex.core.rcf;

public abstract class CallPermissionUpdateDelegate
{
    public abstract void callPermissionUpdateInMainThread(boolean hasPermission);

}
