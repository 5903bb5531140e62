/*
 * Lists four ways an upcoming event can be shown, from full detail to hiding subject and host
 * name.
 */
package com.selvedex.core.rcv;

public enum EUpcomingEventDisplayStyle {
    DISPLAY_DETAIL,
    DISPLAY_HIDE_SUBJECT,
    DISPLAY_HIDE_HOST_NAME,
    DISPLAY_HIDE_SUBJECT_AND_HOST_NAME
}
