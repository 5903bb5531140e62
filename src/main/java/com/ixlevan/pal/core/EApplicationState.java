package com.ixlevan.pal.core;

/**
 * Declaration order fixes ordinal values, so new states belong at the end.
 */
public enum EApplicationState {
    /**
     * Application not starting since init
     */
    IDLE,
    /**
     * Start Application
     */
    STARTED,
    /**
     * Put application into foreground
     */
    FOREGROUND,
    /**
     * Put application into background
     */
    BACKGROUND,
    /**
     * Terminate Application
     */
    TERMINATED,
    /**
     * Enter sleep mode, take effects on mobile device
     */
    SLEEP,
    /**
     * Wake from sleep mode, take effects on mobile device
     */
    WAKE
}
