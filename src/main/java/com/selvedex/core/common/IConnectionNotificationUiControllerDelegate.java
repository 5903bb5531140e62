/*
 * Implemented in Java and passed to IConnectionNotificationUiController.create to receive
 * connection and network status changes.
 */
package com.selvedex.core.common;

public abstract class IConnectionNotificationUiControllerDelegate {
    public abstract void onConnectionStatusChanged(EConnectionNotificationStatus status);

    public abstract void onNetworkStatusChanged(NetworkStatus status);
}
