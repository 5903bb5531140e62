/*
 * Callback contract for the leave-meeting dialog's three listener actions.
 */
package com.ixlevan.rooms.controller.meeting.leave

interface LeaveMeetingListener {
    fun onLeave()

    fun onEndMeeting()

    /**
     * Breakout Room
     */
    fun onReturnToMain()
}
