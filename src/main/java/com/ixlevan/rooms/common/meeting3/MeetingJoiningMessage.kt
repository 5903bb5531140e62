package com.ixlevan.rooms.common.meeting3

/**
 * meeting joining message with password and join url
 */
data class MeetingJoiningMessage(
    /**
     * the meeting id
     */
    val meetingId: String,

    /**
     * the meeting password.
     */
    val password: String?,

    /**
     * the full meeting join url.
     */
    val joinUrl: String?
) : MeetingMessage
