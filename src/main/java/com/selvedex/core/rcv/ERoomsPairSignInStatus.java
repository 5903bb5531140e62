/*
 * Pair sign-in states: not logged in, in progress, logged in, logout.
 */
package com.selvedex.core.rcv;

public enum ERoomsPairSignInStatus {
    NOT_LOGGED_IN,
    IN_PROGRESS,
    LOGGED_IN,
    LOGOUT
}
