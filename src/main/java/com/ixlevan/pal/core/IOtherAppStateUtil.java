package com.ixlevan.pal.core;

/**
 * Reports whether one particular other app is installed on the device.
 */
public abstract class IOtherAppStateUtil {
    public abstract boolean isRcPhoneInstalled();
}
