package com.selvedex.core.common;

/**
 * This enum is corresponding to the content of the field `providerId` of a calendar.
 */

public enum ECalendarProviderId {
    /**
     * Google calendar
     */
    GOOGLE,
    /**
     * Microsoft online exchange calendar
     */
    MICROSOFT,
    /**
     * Device calendar
     */
    DEVICE,
    /**
     * Team messaging calendar meeting
     */
    IXLEVAN
}
