package com.selvedex.core.common;

/**
 * meeting entitlement
 */

public enum EMeetingEntitlement {
    /**
     * Entitlement narrows from full to none; native code maps these by position.
     */
    FULL_MEETING,
    /**
     * like restricted free
     */
    LIMIT_MEETING,
    NO_MEETING
}
