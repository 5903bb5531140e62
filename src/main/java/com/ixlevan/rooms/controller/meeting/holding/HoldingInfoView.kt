/*
 * Callback through which a screen receives a meeting's title and ID.
 */
package com.ixlevan.rooms.controller.meeting.holding

import com.selvedex.uikit.base.AliveCheckable

interface HoldingInfoView : AliveCheckable {
    fun showMeetingInfo(meetingName: String, meetingId: String)
}
