/*
 * Data fetch direction: OLDER, NEWER, or BOTH ways at once.
 */
package com.selvedex.core.rcv;

public enum ERcvDataDirection {
    OLDER,
    NEWER,
    BOTH
}
