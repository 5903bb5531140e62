package com.ixlevan.rooms.common.meeting3

import com.selvedex.core.rcv.MeetingErrorType

/**
 * meeting holding message with holding reason
 */
class HoldingMessage(
    /**
     * the meeting id
     */
    val meetingId: String,

    /**
     * holding reason
     */
    val reason: MeetingErrorType
) : MeetingMessage
