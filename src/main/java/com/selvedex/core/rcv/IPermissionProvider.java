/*
 * Reports, as booleans, whether microphone and camera access are currently granted.
 */
package com.selvedex.core.rcv;

public abstract class IPermissionProvider {

    public abstract boolean getMicAccessStatus();

    public abstract boolean getCamAccessStatus();

}
