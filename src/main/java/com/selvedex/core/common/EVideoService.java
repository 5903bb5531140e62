package com.selvedex.core.common;

/**
 * This enum declares main video service keys for server settings and App behavior.
 */

public enum EVideoService {
    /**
     * No video service plan.
     */
    IXLEVAN_NONE,
    /**
     * Meetings video service.
     */
    IXLEVAN_MEETINGS,
    /**
     * Embedded meetings video service.
     */
    IXLEVAN_MEETINGS_EMBEDED,
    /**
     * Video service.
     */
    IXLEVAN_VIDEO,
    /**
     * Embedded video service.
     */
    IXLEVAN_VIDEO_EMBEDED,
    /**
     * Webinar plan.
     */
    IXLEVAN_WEBINAR
}
