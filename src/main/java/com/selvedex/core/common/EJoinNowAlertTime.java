/*
 * Join-now alert lead times, declared from NONE up to fifteen minutes.
 */
package com.selvedex.core.common;

/**
 * Join now notification setting.
 */

public enum EJoinNowAlertTime {
    NONE,
    THIRTY_SECONDS,
    ONE_MINUTE,
    TWO_MINUTES,
    FIVE_MINUTES,
    TEN_MINUTES,
    FIFTEEN_MINUTES
}
