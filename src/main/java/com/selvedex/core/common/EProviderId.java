package com.selvedex.core.common;

/**
 * This enum is corresponding to the content of the field `providerId` of a note or event.
 */

public enum EProviderId {
    /**
     * Google calendar
     */
    GOOGLE,
    /**
     * Microsoft online exchange calendar
     */
    MICROSOFT,
    /**
     * Device calendar
     */
    DEVICE,
    /**
     * Team messaging note or calendar meeting
     */
    IXLEVAN,
    /**
     * Zoom meeting
     */
    ZOOM
}
