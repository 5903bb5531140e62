/*
 * Receives the results of loading email notification settings and of changing the setting for one
 * EEmailNotificationEvent.
 */
package com.selvedex.core.rcv;

public abstract class IEmailNotificationDelegate {
    public abstract void onEmailNotificationSettingsLoaded(boolean success);

    public abstract void onEmailNotificationUpdated(EEmailNotificationEvent event, boolean enabled, boolean success);
}
