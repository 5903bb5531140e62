/*
 * Receives profile update results, custom status errors and video provider changes.
 */
package com.selvedex.core.common;

public abstract class IMyProfileViewModelDelegate {
    public abstract void onProfileUpdated(boolean success);

    public abstract void onCustomStatusUpdateError();

    public abstract void onVideoProviderUpdated();
}
