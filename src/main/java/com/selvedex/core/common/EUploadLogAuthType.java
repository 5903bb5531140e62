package com.selvedex.core.common;

/**
 * type of auth required before upload log
 */

public enum EUploadLogAuthType {
    /**
     * No additional authentication required before upload the selected logs.
     */
    NONE,
    /**
     * Double-check is displayed before uploading.
     */
    DISPLAY_DISCLAIMER
}
