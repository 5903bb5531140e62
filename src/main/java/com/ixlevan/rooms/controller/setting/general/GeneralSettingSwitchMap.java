/*
 * Two ordinal-indexed tables for the general settings, one numbering controller roles and the
 * other eleven setting ids. Both are filled once in the static block, and any role or id without
 * an entry reads as 0.
 */
package com.ixlevan.rooms.controller.setting.general;

import com.selvedex.uikit.base.setting.SettingId;
import com.ixlevan.rooms.common.upgrade.ControllerRole;

public final class GeneralSettingSwitchMap {
    public static final int[] controllerRoleOrdinals = new int[ControllerRole.values().length];
    public static final int[] settingIdOrdinals;

    static {
        // CONTROLLER, HOST and BOTH get 1, 2 and 3, so a lookup at HOST.ordinal() yields 2.
        controllerRoleOrdinals[ControllerRole.CONTROLLER.ordinal()] = 1;
        controllerRoleOrdinals[ControllerRole.HOST.ordinal()] = 2;
        controllerRoleOrdinals[ControllerRole.BOTH.ordinal()] = 3;
        // Allocated only after the role table is filled; the eleven ids below get 1 through 11 in
        // listed order, so PHONE_AS_CONTROLLER_ID yields 11.
        settingIdOrdinals = new int[SettingId.values().length];
        settingIdOrdinals[SettingId.WELCOME_MESSAGE_ID.ordinal()] = 1;
        settingIdOrdinals[SettingId.MEETING_FEEDBACK_ID.ordinal()] = 2;
        settingIdOrdinals[SettingId.MEETING_AUTO_START_ID.ordinal()] = 3;
        settingIdOrdinals[SettingId.MEETING_AUTO_STOP_ID.ordinal()] = 4;
        settingIdOrdinals[SettingId.MEETING_AUTO_ACCEPT_VIDEO_CALL_ID.ordinal()] = 5;
        settingIdOrdinals[SettingId.DO_NOT_DISTURB_DURING_MEETING_ID.ordinal()] = 6;
        settingIdOrdinals[SettingId.DIM_SCREEN_WHEN_IDLE.ordinal()] = 7;
        settingIdOrdinals[SettingId.VOICE_COMMAND_ID.ordinal()] = 8;
        settingIdOrdinals[SettingId.HIDE_MEETING_TITLE.ordinal()] = 9;
        settingIdOrdinals[SettingId.HIDE_MEETING_HOST.ordinal()] = 10;
        settingIdOrdinals[SettingId.PHONE_AS_CONTROLLER_ID.ordinal()] = 11;
    }
}
