/*
 * Callbacks an app implements and passes to IRoomsLifecycleUiController.create, covering feature
 * changes, permission changes and login status paired with an ERoomsLifecycleErrorCode.
 */
package com.selvedex.core.rcv;

public abstract class IRoomsLifecycleViewModelDelegate
{
    public abstract void onLdFeatureChanged(final String feature);
    
    public abstract void onLdFeatureInit();
    
    public abstract void onRcFeaturePermissonChanged(final String feature, final boolean enabled);
    
    public abstract void onRoomAdminStatusUpdated(final ELoginStatus status, final ERoomsLifecycleErrorCode errorCode);
    
    public abstract void onStatusUpdated(final ELoginStatus status, final ERoomsLifecycleErrorCode errorCode);
}
