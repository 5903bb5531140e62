/*
 * Two logout-type constants with no fields or behavior.
 */
package com.selvedex.core.common;

public enum LogoutType {
    VIA_SIGN_OUT,
    VIA_RESET_PASSWORD;
}
