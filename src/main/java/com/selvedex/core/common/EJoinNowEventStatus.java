package com.selvedex.core.common;

/**
 * Status of a join now event.
 */

public enum EJoinNowEventStatus {
    /**
     * This is the lifecycle order from idle through ended. Native code maps values by position, so
     * append only.
     */
    IDLE,
    UPCOMING,
    ONGOING,
    END
}
