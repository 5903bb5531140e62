package com.ixlevan.rooms.common.meeting3

import com.selvedex.core.rcv.IMeetingError

/**
 * Makes onMeetingError optional, but implementers must still override onStateChanged.
 */
interface MeetingErrorListener : MeetingStateListener {
    /**
     * to notify there is an error for current meeting
     *
     * @param error meeting error
     * @param state meeting state
     * @param source join phase
     */
    override fun onMeetingError(error: IMeetingError, state: MeetingState, source: JoinPhase) {
    }
}
