/*
 * Contact section kinds: UNKNOWN, DIRECTORY, or GUEST, three in all.
 */
package com.selvedex.core.rcv;

public enum ERcvContactSectionType {
    UNKNOWN,
    DIRECTORY,
    GUEST
}
