/*
 * Six app lifecycle states, with UNKNOWN first as the fallback.
 */
package com.selvedex.core.rcv;

public enum ERcvAppStatus {
    UNKNOWN,
    DID_BECOME_ACTIVE,
    WILL_RESIGN_ACTIVE,
    WILL_TERMINATE,
    DID_ENTER_BACKGROUND,
    WILL_ENTER_FOREGROUND
}
