/*
 * Builds a table from BannerType ordinal to switch case number at class initialization, ordering
 * ERROR, WARNING, SUCCESS and NORMAL as 1 to 4; an unlisted banner type reads 0.
 */
package com.ixlevan.rooms.controller.meeting.ui.banner;

// Maps BannerType ordinals to switch case indices.
public final class BannerTypeMap {
    /**
     * BannerType resolves within this package, so no import is needed.
     */
    public static final int[] $SwitchMap$com$ixlevan$rooms$controller$meeting$ui$banner$BannerType = new int[BannerType.values().length];

    static {
        $SwitchMap$com$ixlevan$rooms$controller$meeting$ui$banner$BannerType[BannerType.ERROR.ordinal()] = 1;
        $SwitchMap$com$ixlevan$rooms$controller$meeting$ui$banner$BannerType[BannerType.WARNING.ordinal()] = 2;
        $SwitchMap$com$ixlevan$rooms$controller$meeting$ui$banner$BannerType[BannerType.SUCCESS.ordinal()] = 3;
        $SwitchMap$com$ixlevan$rooms$controller$meeting$ui$banner$BannerType[BannerType.NORMAL.ordinal()] = 4;
    }
}
