package com.selvedex.core.rcv;

/**
 * Join-attempt states: NOT_TRYING, JAH, or WR, three constants.
 */
public enum ETry2JoinMeetingStatus {
    NOT_TRYING,
    JAH,
    WR
}
