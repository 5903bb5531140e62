package com.selvedex.core.common;

/**
 * This enum maps to third party service's authentication status
 */

public enum EAuthStatus {
    /**
     * Service is connected to the account
     */
    CONNECTED,
    /**
     * Service is not connected to the account
     */
    NOT_CONNECTED,
    /**
     * Service is connected to the account previously, but the token is expired
     */
    TOKEN_EXPIRED
}
