package com.selvedex.core.common;

/**
 * Used to categorize how important of the logged event.
 */

public enum EEventLoggerLevel {
    /**
     * Step
     */
    STEP,
    /**
     * Warn
     */
    WARN,
    /**
     * ErrorCode
     */
    ERROR_CODE
}
