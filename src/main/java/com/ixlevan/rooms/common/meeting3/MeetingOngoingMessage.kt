package com.ixlevan.rooms.common.meeting3

/**
 * meeting ongoing message with start time
 */
data class MeetingOngoingMessage(
    /**
     * the meeting id
     */
    val meetingId: String,

    /**
     * the meeting password.
     */
    val password: String?,

    /**
     * the meeting start time in ms
     */
    val startTimeInMs: Long
) : MeetingMessage
