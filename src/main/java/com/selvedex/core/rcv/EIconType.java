/*
 * Six icon types, NONE first, then one per layout view.
 */
package com.selvedex.core.rcv;

public enum EIconType {
    NONE,
    GALLERY,
    ACTIVE_SPEAKER,
    CONTENT_ONLY,
    SLIDE_BAR,
    SHARING_ACTIVE_SPEAKER
}
