/*
 * Three lookup tables for meeting icons, each indexed by the ordinals of its own enum: icon type,
 * icon position and layout type. Each listed constant gets a case number starting at 1, and
 * unlisted ones read 0.
 */
package com.ixlevan.rooms.controller.widget;

import com.selvedex.core.rcv.EIconPosition;
import com.selvedex.core.rcv.EIconType;
import com.selvedex.core.rcv.EMeetingLayoutType;

public final class MeetingIconSwitchMap {
    public static final int[] iconTypeOrdinals = new int[EIconType.values().length];
    public static final int[] iconPositionOrdinals;
    public static final int[] layoutTypeOrdinals;

    static {
        // ACTIVE_SPEAKER is 1, GALLERY 2, CONTENT_ONLY 3 and SHARING_ACTIVE_SPEAKER 4.
        iconTypeOrdinals[EIconType.ACTIVE_SPEAKER.ordinal()] = 1;
        iconTypeOrdinals[EIconType.GALLERY.ordinal()] = 2;
        iconTypeOrdinals[EIconType.CONTENT_ONLY.ordinal()] = 3;
        iconTypeOrdinals[EIconType.SHARING_ACTIVE_SPEAKER.ordinal()] = 4;
        iconPositionOrdinals = new int[EIconPosition.values().length];
        // Corners are numbered left-top 1, right-top 2, left-bottom 3, right-bottom 4.
        iconPositionOrdinals[EIconPosition.LEFT_TOP.ordinal()] = 1;
        iconPositionOrdinals[EIconPosition.RIGHT_TOP.ordinal()] = 2;
        iconPositionOrdinals[EIconPosition.LEFT_BOTTOM.ordinal()] = 3;
        iconPositionOrdinals[EIconPosition.RIGHT_BOTTOM.ordinal()] = 4;
        layoutTypeOrdinals = new int[EMeetingLayoutType.values().length];
        // This numbering runs opposite to the icon-type table: CONTENT_ONLY_VIEW is 1 while the
        // CONTENT_ONLY icon is 3, so numbers from the two tables can't be swapped.
        layoutTypeOrdinals[EMeetingLayoutType.CONTENT_ONLY_VIEW.ordinal()] = 1;
        layoutTypeOrdinals[EMeetingLayoutType.GALLERY_VIEW.ordinal()] = 2;
        layoutTypeOrdinals[EMeetingLayoutType.ACTIVE_SPEAKER_VIEW.ordinal()] = 3;
    }
}
