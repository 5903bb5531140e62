package com.selvedex.core.common;

/**
 * This enum declares account types for server settings and App behavior.
 */

public enum EPhoenixAccountType {
    /**
     * Unknown Account
     */
    UNKNOWN,
    /**
     * Free Account
     */
    FREE,
    /**
     * Paid Account
     */
    PAID,
}
