package com.selvedex.core.common;

/**
 * ELoginStatusType
 */

public enum ELoginStatusType {
    /**
     * Login succeeded
     */
    SUCCESS,
    /**
     * Login failed
     */
    FAILURE
}
