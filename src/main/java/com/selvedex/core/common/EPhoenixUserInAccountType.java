package com.selvedex.core.common;

/**
 * This enum declares the combination of user type and account type
 */

public enum EPhoenixUserInAccountType {
    /**
     * Unkonwm
     */
    UNKNOWN,
    /**
     * Free user join Free account
     */
    FREE_IN_FREE,
    /**
     * Free user join Paid account
     */
    FREE_IN_PAID,
    /**
     * Paid user join Paid account
     */
    PAID_IN_PAID,
}
