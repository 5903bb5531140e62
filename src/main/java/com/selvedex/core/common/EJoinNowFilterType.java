package com.selvedex.core.common;

/**
 * Used to filter meeting
 */

public enum EJoinNowFilterType {
    /**
     * These filters are mapped by position; new ones go at the end.
     */
    MY_CALENDAR,
    HOST_BY_EVERYONE,
    HOST_BY_ME,
    HOST_BY_PERSON
}
