/*
 * A single callback that receives an action string and whether the host made it.
 */
package com.selvedex.core.rcv;

public abstract class IPersonalDeviceActionCallback {

    public abstract void onAction(String action, boolean isHostAction);

}
