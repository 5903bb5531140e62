/*
 * Join actions: JOIN, DIAL_IN, or NONE when nothing is chosen.
 */
package com.selvedex.core.rcv;

public enum EJoinAction {
    JOIN,
    DIAL_IN,
    NONE
}
