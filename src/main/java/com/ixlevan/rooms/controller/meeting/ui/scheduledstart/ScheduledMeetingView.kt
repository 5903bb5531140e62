/*
 * These are the callbacks the scheduled meeting presenter drives: start and stop countdown
 * seconds, a finished stop, and a request to start a given meeting.
 */
package com.ixlevan.rooms.controller.meeting.ui.scheduledstart

import com.selvedex.uikit.base.AliveCheckable

interface ScheduledMeetingView : AliveCheckable {
    fun showStopCountdown(seconds: Int)
    fun showStartCountdown(seconds: Int, meetingId: String)
    fun onMeetingStopped()
    fun startMeeting(meetingId: String, password: String?, joinLink: String?)
}
