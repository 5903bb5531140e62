package com.selvedex.core.common;

/**
 * Meeting service type
 */

public enum EMeetingType {
    /**
     * We can not get meeting type from rcm or api call
     */
    UNKNOWN,
    /**
     * Native code maps these by position, so new services go after GOTO.
     */
    ZOOM,
    RCV,
    RCW,
    TEAMS,
    WEBEX,
    GOTO
}
