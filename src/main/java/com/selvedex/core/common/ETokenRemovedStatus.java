package com.selvedex.core.common;

/**
 * push token removed result
 */

public enum ETokenRemovedStatus {
    /**
     * Not have login data.
     */
    NOT_LOGIN_IN,
    /**
     * Success to remove push token from server.
     */
    REMOVED_SUCCESS,
    /**
     * Fail to remove push token from server.
     */
    REMOVED_FAILED
}
