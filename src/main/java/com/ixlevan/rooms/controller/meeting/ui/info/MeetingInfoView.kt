/*
 * The display callbacks MeetingInfoPresenter uses for the formatted id and the link.
 */
package com.ixlevan.rooms.controller.meeting.ui.info

import com.selvedex.uikit.base.AliveCheckable

interface MeetingInfoView : AliveCheckable {
    fun showMeetingId(meetingId: String)
    fun showLink(link: String)
}
