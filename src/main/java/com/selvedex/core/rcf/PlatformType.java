/*
 * Enumerates three platform values: IOS, ANDROID_RCF and MAC.
 */
package com.selvedex.core.rcf;

public enum PlatformType {
    IOS,
    ANDROID_RCF,
    MAC,
    ;
}
