package com.selvedex.core.common;

/**
 * This enum maps to third party service contact sync and caclendar sync result
 */

public enum ESyncResult {
    /**
     * NONE is last and means no result yet; native code maps values by position.
     */
    SUCCEED,
    FAILED,
    NONE
}
