package com.selvedex.core.common;

/**
 * currently this enum is defined for dynamic group.
 */

public enum EContactSectionType {

    /**
     * Personal contact group
     */
    PERSONAL,

    /**
     * Directory contact group
     */
    DIRECTORY,

    /**
     * Team member contact group
     */
    GUEST,

    /**
     * Non-internal directory contact group
     */
    OTHER,

    /**
     * Rooms controllooer specific
     */
    ROOM_EXTENSION,

    /**
     * Unknown type
     */
    UNKNOWN
}
