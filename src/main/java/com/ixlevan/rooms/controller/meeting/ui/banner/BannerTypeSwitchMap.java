/*
 * Holds the same BannerType to case mapping as BannerTypeMap, ERROR through NORMAL as 1 to 4, in a
 * separate array, so changing one table's numbering leaves the other unchanged.
 */
package com.ixlevan.rooms.controller.meeting.ui.banner;

// Maps BannerType ordinals to switch case indices.
public final class BannerTypeSwitchMap {
    /**
     * One int per BannerType constant, set once at class initialization; unlisted constants keep
     * 0.
     */
    public static final int[] $SwitchMap$com$ixlevan$rooms$controller$meeting$ui$banner$BannerType = new int[BannerType.values().length];

    static {
        $SwitchMap$com$ixlevan$rooms$controller$meeting$ui$banner$BannerType[BannerType.ERROR.ordinal()] = 1;
        $SwitchMap$com$ixlevan$rooms$controller$meeting$ui$banner$BannerType[BannerType.WARNING.ordinal()] = 2;
        $SwitchMap$com$ixlevan$rooms$controller$meeting$ui$banner$BannerType[BannerType.SUCCESS.ordinal()] = 3;
        $SwitchMap$com$ixlevan$rooms$controller$meeting$ui$banner$BannerType[BannerType.NORMAL.ordinal()] = 4;
    }
}
