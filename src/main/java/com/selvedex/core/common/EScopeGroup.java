package com.selvedex.core.common;

/**
 * Indicate the scope group that the service requires
 */

public enum EScopeGroup {
    /**
     * Group that can read/write contacts
     */
    CONTACTS,
    /**
     * Group that can read/write calendar events
     */
    CALENDAR,
    /**
     * Group that can read/write directories
     */
    DIRECTORY,
    /**
     * Group that can read/write files
     */
    FILES
}
