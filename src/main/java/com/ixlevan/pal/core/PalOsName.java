/*
 * Holds the OS name constants "iOS" and "Android"; instances have no state, so toString prints
 * PalOsName{}.
 */
package com.ixlevan.pal.core;

public final class PalOsName {

    public static final String PAL_OS_IOS = "iOS";
    public static final String PAL_OS_ANDROID = "Android";
    public PalOsName() {
    }

    @Override
    public String toString() {
        return "PalOsName{"
                + "}";
    }
}
