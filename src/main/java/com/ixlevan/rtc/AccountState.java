/*
 * Four states passed to AccountObserver.onStateChanged, with ordinals from 0 for UNREGISTER to 3
 * for FAILED.
 */
package com.ixlevan.rtc;

public enum AccountState {
    UNREGISTER,
    IN_PROGRESS,
    REGISTERED,
    FAILED,
}
