package com.selvedex.core.common;

/**
 * The backoff mode is to limit traffic volume.
 * <p>
 * NONE: No backoff mode has been set. <br>
 * EMERGENCY: Set when either server or user is in emergency situation. <br>
 */

public enum EBackoffMode {
    /**
     * Native code maps these values by position, so new values go only at the end.
     */
    NONE,
    EMERGENCY
}
