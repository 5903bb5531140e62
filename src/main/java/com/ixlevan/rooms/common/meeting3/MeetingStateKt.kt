package com.ixlevan.rooms.common.meeting3

import com.selvedex.core.rcv.MeetingErrorType

/**
 * get the error reason if any is holding
 *
 * @return the error or null
 */
fun MeetingState.getHoldingReason(): MeetingErrorType? {
        // The cast relies on HOLDING being set only by MeetingState.Holding. A new subtype using
        // HOLDING would throw ClassCastException here.
        return if (status == MeetingStatus.HOLDING)
            (this as MeetingState.Holding).message.reason else null
    }

/**
 * check whether current meeting is at least in joined state
 *
 * @return true, is at least in joined; false is not
 */
val MeetingState.isAtLeastJoined: Boolean
    get() = status == MeetingStatus.ONGOING

/**
 * check whether current meeting is at least in holding state
 *
 * @return true, is at least in holding; false is not
 */
val MeetingState.isAtLeastHolding: Boolean
    get() = status == MeetingStatus.ONGOING || status == MeetingStatus.HOLDING

/**
 * check the meeting is not idle state
 *
 * @return true means not idle
 */
val MeetingState.notIdle: Boolean
    get() = status != MeetingStatus.IDLE

/**
 * check the meeting is invite state
 *
 * @return true means invited
 */
val MeetingState.isInComing: Boolean
    get() = status == MeetingStatus.INCOMING

/**
 * get the meeting id of the joining|holding|ongoing state
 *
 * @return the meeting id
 */
fun MeetingState.getMeetingId(): String? = when (this) {
        is MeetingState.Joining -> message.meetingId
        is MeetingState.Holding -> message.meetingId
        is MeetingState.Ongoing -> message.meetingId
        else -> null
    }

/**
 * get the message password
 *
 * @return the meeting password
 */
fun MeetingState.getMeetingPassword(): String? = when (this) {
        is MeetingState.Joining -> message.password
        is MeetingState.Ongoing -> message.password
        else -> null
    }

/**
 * get the message join url
 *
 * @return the join url
 */
fun MeetingState.getJoinUrl(): String? = if (this is MeetingState.Joining) message.joinUrl else null

/**
 * get the message start time in ms
 *
 * @return the start time
 */
val MeetingState.startTimeInMs: Long?
    get() = if (this is MeetingState.Ongoing) message.startTimeInMs else null
