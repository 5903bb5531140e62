/*
 * Stream activity: UNKNOWN, ACTIVE, or INACTIVE, with UNKNOWN first.
 */
package com.selvedex.core.rcv;

public enum EStreamActivity {
    UNKNOWN,
    ACTIVE,
    INACTIVE
}
