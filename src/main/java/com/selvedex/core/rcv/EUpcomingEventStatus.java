/*
 * Enumerates the four states of an upcoming event: idle, upcoming, ongoing and end.
 */
package com.selvedex.core.rcv;

public enum EUpcomingEventStatus {
    IDLE,
    UPCOMING,
    ONGOING,
    END
}
