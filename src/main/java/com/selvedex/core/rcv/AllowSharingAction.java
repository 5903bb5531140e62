/*
 * Two-value action, ENABLE or DISABLE, for allowing sharing.
 */
package com.selvedex.core.rcv;

/**
 * AllowSharingAction
 */
public enum AllowSharingAction {
    ENABLE,
    DISABLE,
    ;
}
