package com.selvedex.core.common;

/**
 * Define external contact error code
 */

public enum EExternalContactErrorCode {
    /**
     * No error
     */
    NONE,
    /**
     * NETWORK_NOT_AVAILABLE
     */
    NETWORK_NOT_AVAILABLE,
    /**
     * SERVER_ERROR
     */
    SERVER_ERROR,
    /**
     * SYNC_TOKEN_INVALID
     */
    SYNC_TOKEN_INVALID,
    /**
     * PAGE_TOKEN_INVALID
     */
    PAGE_TOKEN_INVALID,
    /**
     * User needs authorization
     */
    AUTH_REQUIRED,
    /**
     * External service error
     */
    EXTERNAL_SERVICE_ERROR,
    /**
     * External service unavailable
     */
    EXTERNAL_SERVICE_UNAVAILABLE,
    /**
     * Quotas limit exceeded
     */
    QUATAS_EXCEEDED,
    /**
     * Unknown error
     */
    UNKNOWN_ERROR,
    /**
     * Hint user that current permission is sufficient for him to avoid getting stuck in fallback
     * loop
     */
    PERMISSON_ALREADY_SUFFICIENT,
    /**
     * When subscriber id of one account is changed in RC
     */
    SUBSCRIBER_ID_CHANGED,
    /**
     * Mailbox not enabled for using Rest API
     */
    MAILBOX_NOT_ENABLED_FOR_RESTAPI,
    /**
     * No sufficient scope
     */
    INSUFFICIENT_SCOPE,
    /**
     * Unknown provider error
     */
    UNKNOWN_PROVIDER_ERROR
}
