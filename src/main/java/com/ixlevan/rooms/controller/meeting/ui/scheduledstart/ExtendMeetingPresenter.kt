/*
 * Passes the end-of-meeting dialog's extend and skip choices to the scheduled-meeting UI
 * controller, and tells the view when the current meeting is canceled. Building the presenter
 * registers a delegate on a rooms event controller. Of that delegate's callbacks, only the banner
 * list is handled, and only for the canceled-meeting event. The other callbacks are left empty.
 */
package com.ixlevan.rooms.controller.meeting.ui.scheduledstart

import com.selvedex.core.rcv.EExtendedMinutes
import com.selvedex.core.rcv.IRcvEventDelegate
import com.selvedex.core.rcv.IRoomsEventUiController
import com.selvedex.core.rcv.IScheduledMeetingUiController
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.core.rcv.RcvEventName
import com.ixlevan.rooms.common.delegates.RoomsUiControllers

class ExtendMeetingPresenter(
    private val view: ScheduledMeetingEndView,
) {

    private val meetingController: IScheduledMeetingUiController = RoomsUiControllers.createScheduledMeetingUiController()
    private val roomsController: IRoomsEventUiController = RoomsUiControllers.createRoomsEventUiController()

    init {
        roomsController.setDelegate(object : IRcvEventDelegate() {
            override fun showBannerList(list: ArrayList<RcvEvent>?) {
                list?.forEach {
                    // The view is told once for each matching event, so a list holding two
                    // canceled events calls it twice. A null list is skipped.
                    if (it.name == RcvEventName.CURRENT_MEETING_CANCELED) {
                        view.onMeetingCanceled()
                    }
                }
            }

            override fun hideBanner() {

            }

            override fun hideToast() {

            }

            override fun showAlert(event: RcvEvent?) {

            }

            override fun showBanner(event: RcvEvent?) {

            }

            override fun showToast(event: RcvEvent?) {

            }

        })
    }

    fun extendMeeting(minutes: EExtendedMinutes) {
        meetingController.extendMeetingDurationWith(minutes)
    }

    fun skipExtendMeeting() {
        meetingController.skipExtendMeeting()
    }
}
