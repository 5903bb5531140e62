/*
 * This callback lets the extend presenter tell the end dialog that the meeting was canceled.
 */
package com.ixlevan.rooms.controller.meeting.ui.scheduledstart

import com.selvedex.uikit.base.AliveCheckable

interface ScheduledMeetingEndView : AliveCheckable {
    fun onMeetingCanceled()
}
