/*
 * Callback notified with the new presence state when it changes.
 */
package com.selvedex.core.common;

public abstract class IPresenceDelegate {
    public abstract void onPresenceChanged(EPrensenceState state);
}
