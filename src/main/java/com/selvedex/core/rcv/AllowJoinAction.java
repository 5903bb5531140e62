/*
 * Two-value action, ENABLE or DISABLE, for allowing joins.
 */
package com.selvedex.core.rcv;

/**
 * AllowJoinAction
 */
public enum AllowJoinAction {
    ENABLE,
    DISABLE,
    ;
}
