package com.selvedex.core.rcv;

/**
 * Lifecycle states of a call; ENDED and FAILED are distinct outcomes, so code that checks for
 * completion must test both.
 */
public enum VoipcallStatus {
    INITIALIZED,
    WAITING_FOR_ESTABLISHING,
    ESTABLISHING,
    ESTABLISHED,
    WAITING_FOR_RECOVERY,
    RECOVERY,
    ENDING,
    ENDED,
    FAILED;
}
