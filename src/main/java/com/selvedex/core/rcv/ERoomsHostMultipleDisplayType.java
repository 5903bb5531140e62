/*
 * Five host multiple-display views, plus UNDEFINE as the last value.
 */
package com.selvedex.core.rcv;

public enum ERoomsHostMultipleDisplayType {
    GALLERY_VIEW,
    GALLERY_VIDEO_VIEW,
    DISCUSSION_VIEW,
    DISCUSSION_VIDEO_VIEW,
    FILM_STRIP_VIEW,
    UNDEFINE
}
