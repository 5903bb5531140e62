/*
 * Connects scheduled-meeting events from the UI controller to a ScheduledMeetingView. Countdowns
 * pass straight through. A stop leaves the meeting and records the time. An auto start opens the
 * meeting unless a phone call is active. The delegate is wrapped by DelegateProxyFactory together
 * with the view, then registered when the presenter is built. The stop and start callbacks share
 * lastStopTime and the delay job.
 */
package com.ixlevan.rooms.controller.meeting.ui.scheduledstart

import com.selvedex.core.rcv.IScheduledMeetingDelegate
import com.selvedex.core.rcv.IScheduledMeetingUiController
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ScheduledMeetingPresenter(
    private val view: ScheduledMeetingView,
) {
    private val meetingManager = ControllerServiceLocator.meetingService

    private val scheduledMeetingDelegate: IScheduledMeetingDelegate = object : IScheduledMeetingDelegate() {
        override fun onMeetingStart(meetingId: String?, password: String, joinLink: String?) {
            Logger2.debug(TAG, "(ScheduledMeetingPresenter.kt:20) onMeetingStart enter")
            if (ControllerServiceLocator.callService.hasCurrentCall()) {
                Logger2.info(TAG, "(ScheduledMeetingPresenter.kt:22) onMeetingStart Ignore this auto start by during phone call")
                return
            }
            // A start that follows a stop too closely is postponed a little
            if (System.currentTimeMillis() - lastStopTime <= 500) {
                // The wait runs on the default dispatcher, and the start is posted back to the
                // main dispatcher. The job is kept in delay.
                delay = GlobalScope.launch(Dispatchers.Default) {
                    delay(500)
                    launch(Dispatchers.Main) {
                        startMeeting(meetingId, password, joinLink)
                    }
                }
            } else {
                startMeeting(meetingId, password, joinLink)
            }
        }

        override fun onMeetingStop() {
            Logger2.debug(TAG, "(ScheduledMeetingPresenter.kt:38) onMeetingStop enter")

            // This check only logs. The meeting is left either way.
            if (RoomsUiControllers.createMeetingsUiController().getActiveMeetingUiController(null) == null) {
                Logger2.debug(TAG, "(ScheduledMeetingPresenter.kt:41) onMeetingStop activeMeetingUiController is null")
            }

            meetingManager.leaveMeetingWithAction()

            view.onMeetingStopped()
            // The time is stamped after leaving and notifying the view. The next start compares
            // against it.
            lastStopTime = System.currentTimeMillis()
        }

        override fun onMeetingWillStartIn(seconds: Int, meeting_id: String?) {
            // Countdowns that arrive without a meeting id are dropped.
            meeting_id?.let {
                view.showStartCountdown(seconds, it)
            }
        }

        override fun onMeetingWillStopIn(seconds: Int) {
            view.showStopCountdown(seconds)
        }

        override fun onAutoStartMeetingSettingUpdate(setting: Boolean) {
        }

        override fun onAutoStopMeetingSettingUpdate(setting: Boolean) {
        }
    }

    private val uiController: IScheduledMeetingUiController = RoomsUiControllers.createScheduledMeetingUiController().apply {
        setDelegate(DelegateProxyFactory.wrapScheduledMeetingDelegate(scheduledMeetingDelegate, view))
    }

    private fun startMeeting(meetingId: String?, password: String, joinLink: String?) {
        // Null ids stop here. The password and join link are passed on unchanged.
        if (meetingId == null) return
        view.startMeeting(meetingId, password, joinLink)
    }

    private var delay: Job? = null
    private var lastStopTime: Long = 0

    companion object {
        private const val TAG = "ScheduledMeetingPresenter"
    }
}
