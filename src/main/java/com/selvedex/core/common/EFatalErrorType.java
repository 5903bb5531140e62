/*
 * Enumerates fatal error kinds; the only one declared is DISK_FULL.
 */
package com.selvedex.core.common;

public enum EFatalErrorType {
    DISK_FULL
}
