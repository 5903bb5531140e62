/*
 * Meeting user scope: all users, only logged-in, or only coworkers.
 */
package com.selvedex.core.rcv;

public enum ERcvMeetingUserType {
    ALL_USER,
    ONLY_LOGIN_USER,
    ONLY_COWORKER
}
