/*
 * Three separate tables, each sized to all SettingId values, each marking only
 * SETTING_CHANGE_VOLUME with 1, so every other id reads as 0.
 */
package com.ixlevan.rooms.controller.setting.audio;

import com.selvedex.uikit.base.setting.SettingId;

public final class AudioVolumeSwitchMap {
    public static final int[] settingIdOrdinals = new int[SettingId.values().length];
    public static final int[] settingIdOrdinals2;
    public static final int[] settingIdOrdinals3;

    static {
        settingIdOrdinals[SettingId.SETTING_CHANGE_VOLUME.ordinal()] = 1;
        // The second and third arrays are allocated inside the static block, so each allocation
        // must come before its write, as ordered here.
        settingIdOrdinals2 = new int[SettingId.values().length];
        settingIdOrdinals2[SettingId.SETTING_CHANGE_VOLUME.ordinal()] = 1;
        settingIdOrdinals3 = new int[SettingId.values().length];
        settingIdOrdinals3[SettingId.SETTING_CHANGE_VOLUME.ordinal()] = 1;
    }
}
