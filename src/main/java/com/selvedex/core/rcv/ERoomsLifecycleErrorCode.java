/*
 * Room lifecycle codes, NO_ERROR_CODE first, then login, authorization, account, network and
 * service failures, ending in UNKNOWN_ERROR.
 */
package com.selvedex.core.rcv;

public enum ERoomsLifecycleErrorCode {
    NO_ERROR_CODE,
    ALREADY_LOGIN,
    LOG_OUT,
    FORCE_LOGOUT,
    NETWORK_NOT_AVAILABLE,
    INVALID_LOGIN,
    ACCOUNT_LOCKED,
    REQUEST_TIMEOUT,
    DUPLICATE_EMAIL,
    INVALID_CREDENTIALS,
    EMAIL_CONFIRM_REQUIRED,
    EMAIL_ADMIN_CONFIRM_REQUIRED,
    NOT_AUTHORIZED,
    RE_AUTHORIZE,
    LOGIN_RE_AUTHORIZE,
    RC_NO_GLIP_PERMISSION,
    SERVICE_OFFLINE,
    RC_ACCOUNT_EXTENSION_MISMATCH,
    FORCE_LOGOUT_AND_LOGIN,
    UNKNOWN_ERROR
}
