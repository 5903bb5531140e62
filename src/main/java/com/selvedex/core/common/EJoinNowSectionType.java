package com.selvedex.core.common;

/**
 * Event day section is for time limited event. Event Recurring section is for event without time.
 */

public enum EJoinNowSectionType {
    /**
     * Section header
     */
    EVENT_DAY_SECTION,
    /**
     * This is used for events without a time, as the file's own comment says; it must stay second.
     */
    EVENT_RECURRING_SECTION
}
