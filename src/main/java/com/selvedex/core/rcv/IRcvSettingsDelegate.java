/*
 * Abstract callbacks reporting that settings were loaded, with a fromCache flag, and whether an
 * update succeeded.
 */
package com.selvedex.core.rcv;

public abstract class IRcvSettingsDelegate {
    public abstract void onSettingsLoaded(boolean fromCache);

    public abstract void onSettingsUpdated(boolean success);
}
