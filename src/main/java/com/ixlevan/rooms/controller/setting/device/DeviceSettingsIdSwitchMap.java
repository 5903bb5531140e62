/*
 * Table keyed by SettingId ordinal in which only DEVICE_SETTINGS_ID is set, to 1; all other ids
 * read 0.
 */
package com.ixlevan.rooms.controller.setting.device;

import com.selvedex.uikit.base.setting.SettingId;

public final class DeviceSettingsIdSwitchMap {
    public static final int[] settingIdOrdinals = new int[SettingId.values().length];

    static {
        settingIdOrdinals[SettingId.DEVICE_SETTINGS_ID.ordinal()] = 1;
    }
}
