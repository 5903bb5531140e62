package com.selvedex.core.rcv;

/**
 * Queue on which RTC work is scheduled; each constant names a separate session's queue.
 */
public enum RtcScheduleQueue {
    /**
    * Main session
    */
    MAIN_SESSION,

    /**
     * Capture session
     */
    CAPTURE_SESSION,

    /**
     * Audio session
     */
    AUDIO_SESSION
}
