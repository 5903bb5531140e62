/*
 * Meeting event lifecycle: IDLE, UPCOMING, ONGOING, then END.
 */
package com.selvedex.core.rcv;

public enum EMeetingEventStatus {
    IDLE,
    UPCOMING,
    ONGOING,
    END
}
