package com.ixlevan.pal.core;

/**
 * Answers two device checks: permission for native calls and SIM availability.
 */
public abstract class IDevicePermissionProvider {
    public abstract boolean hasNativeCallPermission();

    public abstract boolean isSIMAvailable();

 }
