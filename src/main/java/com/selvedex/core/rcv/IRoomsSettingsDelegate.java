/*
 * Callbacks passed to IRoomsSettingsUiController.setDelegate, one taking an IMeetingError and one
 * taking nothing.
 */
package com.selvedex.core.rcv;

public abstract class IRoomsSettingsDelegate
{
    public abstract void onSyncUpSettings(final IMeetingError error);
    
    public abstract void onUpdate();
}
