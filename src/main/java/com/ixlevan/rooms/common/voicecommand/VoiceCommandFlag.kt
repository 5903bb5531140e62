/*
 * The values are powers of two, one bit each, so they combine by OR; for example, SHARE with
 * IN_MEETING gives 5.
 */
package com.ixlevan.rooms.common.voicecommand

/**
 * Voice command flags
 *
 */
enum class VoiceCommandFlag(val value: Int) {
    SHARE(1),
    GRACEFUL(2),
    IN_MEETING(4),
    BACKGROUND(8),
    AUTO_FRAMING(16),
    FORCE_UPGRADE(32),
    INCOMING_CALL(64),
    IN_PHONE_CALL(128),
    MASK(256),
}
