/*
 * Lists the identifiers a SettingItem can carry. Ordinals follow declaration order, with
 * UNSPECIFIED_ID at 0. ValueSetting passes null rather than UNSPECIFIED_ID.
 */
package com.selvedex.uikit.base.setting;

public enum  SettingId {
    UNSPECIFIED_ID,

    MEETING_PASSWORD_FIELD_ID,

    ATTACHMENT_DELETE_FIELD_ID,

    AUDIO_PROCESSING_ID,

    MANUAL_UPGRADE_ID,

    MEETING_FEEDBACK_ID,

    MEETING_AUTO_START_ID,

    MEETING_AUTO_STOP_ID,

    MEETING_AUTO_ACCEPT_VIDEO_CALL_ID,

    VOICE_COMMAND_ID,

    HIDE_MEETING_TITLE,

    HIDE_MEETING_HOST,

    DO_NOT_DISTURB_DURING_MEETING_ID,

    WELCOME_MESSAGE_ID,

    AUTO_FRAMING_ID,

    SWITCH_CAMERA,

    SWITCH_MICROPHONE,

    SWITCH_SPEAKER,

    DEVICE_SETTINGS_ID,

    DIM_SCREEN_WHEN_IDLE,

    PHONE_AS_CONTROLLER_ID,

    SETTING_CHANGE_VOLUME
}
