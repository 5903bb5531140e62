/*
 * Turns stop-countdown ticks into the meeting-ending dialog: it shows the dialog on the first tick
 * and refreshes its seconds on later ones. Start countdowns, stops and start requests are ignored
 * here. The controller hands itself to a ScheduledMeetingPresenter, which drives these callbacks.
 */
package com.ixlevan.rooms.controller.meeting.ui.scheduledstart

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.meeting.ui.StatefulMeetingWidget
import com.ixlevan.rooms.controller.meeting.ui.launcher.MeetingLauncherActions

class ScheduledMeetingEndViewController(
    private val launcherView: MeetingLauncherActions,
    private val fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : StatefulMeetingWidget(lifecycle), ScheduledMeetingView {
    override fun showStartCountdown(seconds: Int, meetingId: String) {
    }

    override fun showStopCountdown(seconds: Int) {
        // The dialog is found by its TAG. While it is present, a tick only updates its text. Once
        // it is gone, the next tick creates and shows a new one.
        val fragment = fragmentManager.findFragmentByTag(ScheduledMeetingEndFragment.TAG)
        if (fragment != null) {
            (fragment as? ScheduledMeetingEndFragment)?.applyTitlePadding(seconds)
        } else {
            ScheduledMeetingEndFragment.newInstance(seconds).show(fragmentManager, ScheduledMeetingEndFragment.TAG)
            // This runs only when a dialog is created. If this device is not the control leader,
            // it takes control.
            if (!ControllerServiceLocator.outOfControlService.isControlLeaderSelf()) {
                Logger2.info(
                    ScheduledMeetingEndFragment.TAG,
                    "(ScheduledMeetingEndViewController.kt:37) willStopMeetingIn auto take control due meeting auto stopping"
                )
                ControllerServiceLocator.outOfControlService.takeControl()
            }
        }
    }

    override fun onMeetingStopped() {
    }

    override fun startMeeting(meetingId: String, password: String?, joinLink: String?) {
    }

    /**
     * This line wires the presenter to this controller, which is why the view callbacks fire.
     */
    private val presenter = ScheduledMeetingPresenter(this)

    companion object
}
