/*
 * Translates a DisplayMode ordinal into code 1 for GALLERY, 2 for SHARING_CONTENT, 3 for
 * ACTIVE_SPEAKER and 4 for PREVIEW; any other mode reads 0.
 */
package com.ixlevan.rooms.host.meetings;

import com.ixlevan.rooms.host.meetings.layout.DisplayMode;

public final class ViewModeSwitchMap {

    public static final int[] displayModeMap = new int[DisplayMode.values().length];

    static {
        displayModeMap[DisplayMode.GALLERY.ordinal()] = 1;
        displayModeMap[DisplayMode.SHARING_CONTENT.ordinal()] = 2;
        displayModeMap[DisplayMode.ACTIVE_SPEAKER.ordinal()] = 3;
        displayModeMap[DisplayMode.PREVIEW.ordinal()] = 4;
    }
}
