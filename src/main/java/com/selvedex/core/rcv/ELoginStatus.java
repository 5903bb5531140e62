/*
 * Five login states, from NOT_LOGGED_IN through three logged-in variants.
 */
package com.selvedex.core.rcv;

public enum ELoginStatus {
    NOT_LOGGED_IN,
    IN_PROGRESS,
    LOGGED_IN,
    LOGGED_IN_RC_ONLY,
    LOGGED_IN_RCV_MEETING
}
