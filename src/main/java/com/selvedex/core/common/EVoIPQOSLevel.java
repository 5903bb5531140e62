package com.selvedex.core.common;

/**
 * VoIP quality of service level
 */

public enum EVoIPQOSLevel {
    /**
     * High voice quality
     */
    HIGH,
    /**
     * Normal voice quality
     */
    NORMAL,
    /**
     * Low voice quality
     */
    LOW
}
