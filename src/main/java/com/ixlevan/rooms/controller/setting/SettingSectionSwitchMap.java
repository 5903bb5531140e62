/*
 * Numbers the settings sections 1 to 7 by ordinal, in the order GENERAL, AUDIO, VIDEO, VIEWS,
 * DEVICE, ABOUT, SIGN_OUT.
 */
package com.ixlevan.rooms.controller.setting;

public final class SettingSectionSwitchMap {
    /**
     * Sized from values() so every ordinal is a valid index; a type with no entry below maps to 0.
     */
    public static final int[] settingItemTypeOrdinals = new int[SettingItemType.values().length];

    static {
        settingItemTypeOrdinals[SettingItemType.GENERAL.ordinal()] = 1;
        settingItemTypeOrdinals[SettingItemType.AUDIO.ordinal()] = 2;
        settingItemTypeOrdinals[SettingItemType.VIDEO.ordinal()] = 3;
        settingItemTypeOrdinals[SettingItemType.VIEWS.ordinal()] = 4;
        settingItemTypeOrdinals[SettingItemType.DEVICE.ordinal()] = 5;
        settingItemTypeOrdinals[SettingItemType.ABOUT.ordinal()] = 6;
        settingItemTypeOrdinals[SettingItemType.SIGN_OUT.ordinal()] = 7;
    }
}
