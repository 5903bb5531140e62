package com.ixlevan.rooms.common.meeting3

import com.selvedex.core.rcv.IMeetingError

/**
 * Both calls carry MeetingState objects; compare them with status or a type check.
 */
interface MeetingStateListener {
    /**
     * notify the meeting state change
     *
     * @param previous  old state
     * @param current   new state
     */
    fun onStateChanged(previous: MeetingState, current: MeetingState)

    /**
     * to notify there is an error for current meeting
     *
     * @param error     the error
     * @param state     the state status
     * @param source    join phase
     */
    fun onMeetingError(error: IMeetingError, state: MeetingState, source: JoinPhase)
}
