/*
 * Room actions as plain constants: connect and disconnect, audio and video toggles, sharing and
 * presentation start and stop, password steps, leaving denied, locked or unsupported rooms, volume
 * control, device info and selection, device tests, and audio-setting entry and exit.
 */
package com.selvedex.core.rcv;

public enum ERoomsAction {
    CONNECT,
    DIS_CONNECT,
    AUDIO_MUTE,
    AUDIO_UNMUTE,
    VIDEO_ON,
    VIDEO_OFF,
    SHARING_START,
    SHARING_STOP,
    PRESENTATION_START,
    PRESENTATION_STOP,
    CONNECT_WITH_PASSWORD,
    CONTINUE_WITH_PASSWORD,
    LEAVE_DENIED_ROOM,
    LEAVE_LOCKED_ROOM,
    LEAVE_UN_SUPPORTED_E2EE_ROOMS,
    MICROPHONE_VOLUME_CONTROL,
    SPEAKER_VOLUME_CONTROL,
    HOST_SPEAKER_INFO,
    HOST_MICROPHONE_INFO,
    HOST_CAMERA_INFO,
    SPEAKER_DEVICE_SELECT,
    MICROPHONE_DEVICE_SELECT,
    CAMERA_DEVICE_SELECT,
    SPEAKER_PLAY_TEST_SOUND,
    MICROPHONE_TEST,
    AUDIO_DEVICE_SETTING,
    AUDIO_DEVICE_SETTING_ENTER,
    AUDIO_DEVICE_SETTING_LEAVE,
    SHARE_SCREEN_SET_TAB_PAGE
}
