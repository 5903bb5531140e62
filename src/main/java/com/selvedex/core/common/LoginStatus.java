/*
 * Five login-status constants with no fields or behavior.
 */
package com.selvedex.core.common;

public enum LoginStatus {
    NOT_LOGGED_IN,
    IN_PROGRESS,
    LOGGED_IN,
    LOGGED_IN_RC_ONLY,
    LOGGED_IN_RCV_MEETING;
}
