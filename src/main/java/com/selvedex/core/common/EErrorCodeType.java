package com.selvedex.core.common;

/**
 * This enum is corresponding to errorcode.
 */

public enum EErrorCodeType {
    /**
     * Does not use any error code
     */
    NO_ERROR_CODE,
    /**
     * Already login
     */
    ALREADY_LOGIN,
    /**
     * Log out
     */
    LOG_OUT,
    /**
     * Force to log out,such as: Device conflict, new device login RCM.
     */
    FORCE_LOGOUT,
    /**
     * Network not available
     */
    NETWORK_NOT_AVAILABLE,
    /**
     * Login with invalid email address, email address cannot be found in RCM
     */
    INVALID_LOGIN,
    /**
     * Password tried too many times; please try again later.
     */
    ACCOUNT_LOCKED,
    /**
     * Request login timeout
     */
    REQUEST_TIMEOUT,
    /**
     * Duplicated email address
     */
    DUPLICATE_EMAIL,
    /**
     * The given email/password do not match. Make sure you are using the email and password of your
     * account.
     */
    INVALID_CREDENTIALS,
    /**
     * Email confirmation required
     */
    EMAIL_CONFIRM_REQUIRED,
    /**
     * Admin did not confirm this email address
     */
    EMAIL_ADMIN_CONFIRM_REQUIRED,
    /**
     * Login with RC authorization code failed. Authorization code is revoked or expired.
     */
    NOT_AUTHORIZED,
    /**
     * when such error occurs, need to let user have a relogin attempt
     */
    RE_AUTHORIZE,
    /**
     * when such error occurs, need to logout and relogin
     */
    LOGIN_RE_AUTHORIZE,
    /**
     * account service call, user have no permission to access extended data
     */
    RC_NO_GLIP_PERMISSION,
    /**
     * These codes have no description here. Like every value in this enum, they map to native
     * codes by position.
     */
    SERVICE_OFFLINE,
    RC_ACCOUNT_EXTENSION_MISMATCH,
    NO_ROOM_ADMIN_MEETING_PERMISSION,
    NO_ROOMS_EXTENSION,
    EXTENSION_NOT_FOUND,
    FORCE_LOGOUT_AND_LOGIN,
    /**
     * The spelling must stay as it is, because callers refer to this exact constant name.
     */
    AUTHRORIZATION_PENDING,
    INVALID_GRANT,
    RC_ACCOUNT_MISMATCH,
    /**
     * UNKNOWN_ERROR must stay last; any new code goes before it so existing positions keep their
     * meaning.
     */
    LOG_OUT_AND_RESET_PASSWORD,
    /**
     * Unknown error, not covered.
     */
    UNKNOWN_ERROR
}
