package com.selvedex.core.rcv;

/**
 * Indicates the type of data in ClosedCaptionsEvent
 */
public enum ClosedCaptionsEventType {
    UNKNOWN,
    UPDATE_TRANSCRIPT,
    NEW_TRANSCRIPT,
    ;
}
