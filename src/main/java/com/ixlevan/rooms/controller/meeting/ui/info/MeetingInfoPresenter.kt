/*
 * Fills a MeetingInfoView once, at construction: first the meeting id formatted by TextSpanUtil,
 * then the environment's link, but only when every step of the nullable chain gives a value.
 */
package com.ixlevan.rooms.controller.meeting.ui.info

import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.role.TextSpanUtil

class MeetingInfoPresenter(meetingInfoView: MeetingInfoView, meetingId: String) {
    init {
        meetingInfoView.showMeetingId(TextSpanUtil.formatMeetingId(meetingId))
        val envSettingController = RoomsUiControllers.createEnvSettingUiController()
        envSettingController?.currentEnv()?.rcvEnv?.linkAddress?.let {
            meetingInfoView.showLink(it)
        }
    }
}
