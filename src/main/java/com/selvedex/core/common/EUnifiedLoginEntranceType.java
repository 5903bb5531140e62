package com.selvedex.core.common;

/**
 * Entrance type of unified login
 */

public enum EUnifiedLoginEntranceType {
    /**
     * Entrance from google
     */
    GOOGLE,
    /**
     * Entrance from apple
     */
    APPLE
}
