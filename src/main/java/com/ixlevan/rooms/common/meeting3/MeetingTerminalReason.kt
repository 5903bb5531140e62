/*
 * Says why a meeting went idle; MeetingIdleMessage defaults to MEETING_END, the only value for
 * which isMeetingEnd returns true.
 */
package com.ixlevan.rooms.common.meeting3

enum class MeetingTerminalReason {
    MEETING_END,
    ERROR,
    TRANSITION_FAILED;

    fun isMeetingEnd() = this == MEETING_END
}
