/*
 * Five layout types: NONE plus gallery, speaker, content, slide bar.
 */
package com.selvedex.core.rcv;

public enum EMeetingLayoutType {
    NONE,
    GALLERY_VIEW,
    ACTIVE_SPEAKER_VIEW,
    CONTENT_ONLY_VIEW,
    SLIDE_BAR_VIEW
}
