/*
 * Platform types: NONE plus Android, iOS, Mac and Windows values.
 */
package com.selvedex.core.rcv;

public enum EPlatformType {
    NONE,
    E_ANDROID,
    E_IOS,
    E_MAC,
    E_WINDOWS
}
