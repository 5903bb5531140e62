/*
 * Phases of joining a meeting; MeetingStateListener.onMeetingError receives one as the error's
 * source.
 */
package com.ixlevan.rooms.common.meeting3

enum class JoinPhase {
    SCHEDULING,
    JOINING,
    ACTIVE
}
