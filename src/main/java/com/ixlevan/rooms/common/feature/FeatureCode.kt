/*
 * Lists the features whose compatibility GapFeature checks, each carrying the string code that is
 * sent to the compatibility controller.
 */
package com.ixlevan.rooms.common.feature

/**
 * Declaration order does not follow code order (SCREEN_SAVER "0314" comes after PHONE_CALL
 * "0315"), so ordinals carry no meaning.
 */
enum class FeatureCode(val code: String) {

    MEETING_FEEDBACK("0301"),
    AUTO_START_END_MEETING("0303"),

    AUTO_FRAMING("0311"),
    SWAP_MONITOR("0312"),

    HOST_AND_CONTROLLER_VERSION("0313"),

    PHONE_CALL("0315"),

    SCREEN_SAVER("0314"),

    PRIVATE_MEETING("0302"),

    HANDLE_INCOMING_VIDEO_CALL("0402"),

    LOCAL_SHARE_INSTRUCTION("0403"),
    ESCALATE_2_VIDEO_MEETING("0405"),
    SPEAKER_VOLUME_ADJUSTMENT("0416"),
    PTZ_ADJUSTMENT("0407"),
    SWAP_MONITOR_IN_MEETING("0415"),
    INVITE_BY_PHONE("0408"),

    VOICE_COMMAND_ANDROID("0419"),

    PHONE_AS_CONTROLLER("0401"),
    PROXIMITY_SHARE("0404"),


    JOIN_BY_SOFT_PHONE("0318"),

    RMX_SETTING_AUDIO_VIDEO("0601")
}
