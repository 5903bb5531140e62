/*
 * Declares a LaunchDarkly feature-flag client: it starts with a UserInfo, a ConfigWrapper and an
 * update callback, then reads flags as JSON, bool, string or long, each with a default.
 * getAllFlags returns the whole flag set as one string.
 */
package com.ixlevan.pal.core;

/**
 * LaunchDarkly configuration.
 */
public abstract class ILaunchdarkly {
    public abstract boolean start(UserInfo user, ConfigWrapper configWrapper, ILaunchdarklyCallback callback);

    public abstract void shutDown();

    public abstract void stop();

    public abstract void setOnline(boolean desiredState);

    public abstract String getAllFlags();

    public abstract String getJsonVariation(String flagKey, String defaultValue);

    public abstract boolean getBoolVariation(String flagKey, boolean defaultValue);

    public abstract String getStringVariation(String flagKey, String defaultValue);

    public abstract long getIntVariation(String flagKey, long defaultValue);

}
