/*
 * Reads the active meeting's ID and formatted title from the meeting UI controller and pushes them
 * to a HoldingInfoView on request.
 */
package com.ixlevan.rooms.controller.meeting.holding

import android.content.Context
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.meeting.getFormattedTitle

class MeetingInfoPresenter(private val view: HoldingInfoView) {

    /**
     * Looked up once at construction; if it is null, updateMeetingInfo does nothing.
     */
    private val meetingController: IActiveMeetingUiController? =
        RoomsUiControllers.createMeetingsUiController()?.getActiveMeetingUiController(null)

    fun updateMeetingInfo(ctx: Context) {
        meetingController?.apply {
            val id = getMeetingId()
            val meetingName = getMeetingInfo()?.getFormattedTitle(ctx)
            // A null title is sent as empty text.
            view.showMeetingInfo(meetingName.orEmpty(), id)
        }
    }
}
