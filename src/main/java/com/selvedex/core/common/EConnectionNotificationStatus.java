package com.selvedex.core.common;

/**
 * Network connection notification status
 */

public enum EConnectionNotificationStatus {
    /**
     * Native code maps these values by position, so keep this order and append only.
     */
    CONNECTED,
    NOCONNECTION,
    UNKNOWN
}
