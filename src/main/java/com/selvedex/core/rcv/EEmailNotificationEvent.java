/*
 * Four email notification events: three about recordings, one meeting end.
 */
package com.selvedex.core.rcv;

public enum EEmailNotificationEvent {
    RECORDING_IS_DELETED,
    RECORDING_IS_READY,
    RECORDING_IS_SHARED,
    MEETING_HAS_ENDED
}
