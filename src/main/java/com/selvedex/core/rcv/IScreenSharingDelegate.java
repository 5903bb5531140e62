/*
 * Single Java-implemented callback that receives an IScreenSharingViewModel, registered through
 * IScreenSharingUiController.setDelegate.
 */
package com.selvedex.core.rcv;

public abstract class IScreenSharingDelegate {
    public abstract void onScreenSharingUpdate(IScreenSharingViewModel iScreenSharingViewModel);
}
