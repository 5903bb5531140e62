package com.selvedex.core.common;

/**
 * Meeting display style for both ui and notification
 */

public enum EMeetingDisplayStyle {
    /**
     * Show Meeting subject and host name
     */
    MEETING_DISPLAY_DETAIL,
    /**
     * Hide Meeting subject and host name show as @c MeetingBusy
     */
    MEETING_DISPLAY_HIDE_SUBJECT,
    /**
     * Hide Meeting host name just show subject
     */
    MEETING_DISPLAY_HIDE_HOST_NAME,
    /**
     * only show start time and end time
     */
    MEETING_DISPLAY_HIDE_SUBJECT_AND_HOST_NAME
}
