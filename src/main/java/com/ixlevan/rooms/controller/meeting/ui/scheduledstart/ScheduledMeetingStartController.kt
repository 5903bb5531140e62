/*
 * Implements ScheduledMeetingView for the presenter held in startHelper and acts on the host
 * activity. A start request opens ControllerMeetingActivity with a Join action. A stop countdown
 * shows or refreshes a single end dialog, found by its fragment tag, and a stop removes that
 * dialog. The dialog is added only while the lifecycle is RESUMED, but it can be removed after the
 * state has been saved.
 */
package com.ixlevan.rooms.controller.meeting.ui.scheduledstart

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.meeting.ui.ControllerMeetingActivity
import com.ixlevan.rooms.controller.meeting.ui.MeetingAction
import com.ixlevan.rooms.controller.meeting.ui.StatefulMeetingWidget

/**
 * 定时会议开始界面的Controller
 */
class ScheduledMeetingStartController(
    private val activity: AppCompatActivity,
    private val lifecycle: Lifecycle
) : StatefulMeetingWidget(lifecycle), ScheduledMeetingView {

    private val startHelper = ScheduledMeetingPresenter(this)

    override fun startMeeting(meetingId: String, password: String?, joinUrl: String?) {
        Logger2.info(TAG, "(ScheduledMeetingStartViewController.kt:27) startMeeting enter")
        ControllerMeetingActivity.start(
            activity,
            MeetingAction.Join(meetingId, password, joinUrl)
        )
    }

    override fun showStartCountdown(seconds: Int, meetingId: String) {
        //这里不处理。
    }

    override fun showStopCountdown(seconds: Int) {
        Logger2.info(TAG, "(ScheduledMeetingStartViewController.kt:35) willStopMeetingIn enter")
        // Showing a dialog fragment outside RESUMED risks a commit after the activity saved its
        // state, so the update is dropped rather than deferred.
        if (lifecycle.currentState != Lifecycle.State.RESUMED) {
            Logger2.info(
                TAG,
                "(ScheduledMeetingStartViewController.kt:37) willStopMeetingIn willStopMeetingIn ${lifecycle.currentState.name}"
            )
            return
        }
        val fragmentManager = activity.supportFragmentManager
        val endFragment = fragmentManager.findFragmentByTag(TAG_END_FRAGMENT)
        // Reusing the tagged fragment keeps one dialog per countdown; later calls only pass the
        // new seconds to applyTitlePadding.
        if (endFragment != null) {
            (endFragment as? ScheduledMeetingEndFragment)?.applyTitlePadding(seconds)
        } else {
            ScheduledMeetingEndFragment.newInstance(seconds).show(fragmentManager, TAG_END_FRAGMENT)
            //自动结束之前可以随意占线
            ControllerServiceLocator.outOfControlService.let {
                // Control is taken only when the dialog is first shown and this device is not
                // already the control leader.
                if (!it.isControlLeaderSelf()) {
                    Logger2.warn(
                        TAG,
                        "(ScheduledMeetingStartViewController.kt:50) willStopMeetingIn auto take control due meeting auto starting"
                    )
                    it.takeControl()
                }
            }
        }
    }


    override fun onMeetingStopped() {
        Logger2.info(TAG, "(ScheduledMeetingStartViewController.kt:58) stopMeeting enter")
        val fragmentManager = activity.supportFragmentManager
        val endFragment = fragmentManager.findFragmentByTag(TAG_END_FRAGMENT)
        if (endFragment != null) {
            // commitAllowingStateLoss lets the dialog be removed even when the activity is no
            // longer resumed.
            fragmentManager.beginTransaction().remove(endFragment).commitAllowingStateLoss()
        }
    }

    companion object {
        private const val TAG = "ScheduledMeetingStartController"
        private const val TAG_END_FRAGMENT = "TAG_ScheduledMeetingEndFragment"
    }

}
