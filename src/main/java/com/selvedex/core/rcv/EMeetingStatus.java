/*
 * Seven meeting statuses, from NOT_STARTED through LIVE to NO_ANSWER.
 */
package com.selvedex.core.rcv;

public enum EMeetingStatus {
    NOT_STARTED,
    CANCELLED,
    FAILED,
    LIVE,
    EXPIRED,
    ENDED,
    NO_ANSWER
}
