/*
 * Enumerates five meeting states, running from IDLE to ENDED and including ON_HOLD.
 */
package com.selvedex.core.rcv;

/*
 * ActiveMeetingStatus
 */
public enum ActiveMeetingStatus {
    IDLE,
    CONNECTTING,
    IN_MEETING,
    ON_HOLD,
    ENDED,
    ;
}
