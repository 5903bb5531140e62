package com.selvedex.core.common;

/**
 * Type of a join now event.
 */

public enum EJoinNowEventType {
    /**
     * event type
     */
    EVENT_CALENDAR,
    /**
     * Free time comes before the section header values; keep the order for native mapping.
     */
    EVENT_FREE_TIME,
    /**
     * Section header
     */
    EVENT_DAY_LABEL,
    EVENT_RECURRING_LABEL
}
