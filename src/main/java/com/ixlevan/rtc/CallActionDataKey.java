package com.ixlevan.rtc;

/** Keys of data associated with the result of a call action */
public enum CallActionDataKey {
    /**
     * Key into the data map that onCallActionSuccess passes with a park result.
     */
    PARK_EXTENSION,
}
