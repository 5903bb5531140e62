package com.selvedex.core.common;

/**
 * Output callback for join now setting
 */
public abstract class IJoinNowSettingsDelegate {
    /**
     * Callback to handle setting update notification
     *
     * @param enabled updated setting value
     */
    public abstract void onSettingUpdated(boolean enabled);
}
