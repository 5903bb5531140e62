package com.ixlevan.rooms.common.voicecommand

/**
 * Voice command type
 *
 */
enum class VoiceCommandType {
    /**
     * Join a meeting
     */
    JoinMeeting
}
