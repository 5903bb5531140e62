package com.ixlevan.rooms.common.meeting3

/**
 * meeting idle message with meeting end usual
 */
data class MeetingIdleMessage(
    /**
     * meeting end reason
     */
    val reason: MeetingTerminalReason = MeetingTerminalReason.MEETING_END
) : MeetingMessage
