/*
 * Runs a presentation share while no meeting is in progress. onCreate builds the error controller,
 * then the layout controller that takes it, then the presenter. It registers for call changes and
 * asks the presenter to start or stop presenting, based on the proximity-share extra. Exits come
 * from three places: an error dismissal ends or leaves the meeting, layout completion opens
 * feedback and ends it, and a call-type change ends it quietly. Each exit goes through finish, so
 * the exit animation always plays. While resumed, the share voice command and the attract-mode
 * screen are blocked; onPause lifts both blocks.
 */
package com.ixlevan.rooms.controller.home.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.selvedex.tracking.event.TrackingEvent
import com.selvedex.provider.ProviderHolder
import com.ixlevan.rooms.common.base.AbstractRoomsActivity
import com.ixlevan.rooms.common.call.CallListener
import com.ixlevan.rooms.common.loginsight.LogInsightActions
import com.ixlevan.rooms.common.meeting3.CallType
import com.ixlevan.rooms.common.meeting3.getMeetingId
import com.ixlevan.rooms.common.screensaver.ScreenSaverManager
import com.ixlevan.rooms.common.settings.preferences.AppPreferences
import com.ixlevan.rooms.common.feature.FeatureCode
import com.ixlevan.rooms.common.feature.GapFeature
import com.ixlevan.rooms.common.connection2.ConnectionServiceLocator
import com.ixlevan.rooms.common.connection2.ConnectionStatus
import com.ixlevan.rooms.common.voicecommand.VoiceCommandFlag
import com.ixlevan.rooms.common.voicecommand.VoiceCommandManager
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.analytics.ControllerAnalytics
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.meeting.ui.ControllerMeetingActivity
import com.ixlevan.rooms.controller.meeting.ui.MeetingAction
import com.ixlevan.rooms.controller.meeting.ui.feedback.ControllerFeedbackActivity

/**
 * Activity for presentation sharing when out of meeting.
 *
 */
class OutOfMeetingSharingActivity : AbstractRoomsActivity(), ProviderHolder, CallListener,
    SharingView {

    /**
     * All three are assigned in onCreate; touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var layoutViewController: InstructionLayoutViewController
    private lateinit var errorViewController: InstructionErrorViewController
    private lateinit var presenter: OutOfMeetingSharingPresenter

    override fun getAppBarLayoutId(): Int = R.layout.app_bar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before setupAppBarTitle() and findViewById, since the toolbar and the action
        // view come from it.
        setContentView(R.layout.out_of_meeting_sharing)

        // Configures the app bar: no home button, no insets, and the share title.
        setupAppBarTitle()
        // The boolean handed to the dismiss callback picks the branch in handleHomeResult: true
        // ends the meeting, false leaves it.
        errorViewController = InstructionErrorViewController(this, lifecycle)
        errorViewController.setDismissCallback {
            handleHomeResult(it)
        }

        layoutViewController = InstructionLayoutViewController(
            this,
            requireViewById<TextView>(R.id.action),
            errorViewController
        )
        // Completion always counts as a request to send feedback.
        layoutViewController.setCompletionCallback {
            handleFeedbackResult(true)
        }

        presenter = OutOfMeetingSharingPresenter(this, errorViewController)
        // Removed again in onDestroy; while registered, onCallTypeChanged can close this screen.
        ControllerServiceLocator.callService.addVideoCallListener(this)

        // Same key that createIntent writes; a missing extra reads as false.
        val isDialInShare = intent.getBooleanExtra("from_proximity_share", false)
        presenter.startOrStopPresentation(isDialInShare)
    }

    private fun setupAppBarTitle() {
        setHomeEnabled(false)
        toolbar?.setContentInsetsAbsolute(0, 0)
        title = getString(R.string.shareTitle)
    }

    override fun onResume() {
        super.onResume()
        // Paired with the calls in onPause so the blocks last only while this screen is in front.
        VoiceCommandManager.setBlockType(VoiceCommandFlag.SHARE, true)
        ScreenSaverManager.enterBlockAttractModeScreen()
    }

    override fun onPause() {
        super.onPause()
        VoiceCommandManager.setBlockType(VoiceCommandFlag.SHARE, false)
        ScreenSaverManager.leaveBlockAttractModeScreen()
    }

    override fun onDestroy() {
        // Unregisters and detaches the presenter before super.onDestroy, so no callbacks reach a
        // destroyed activity.
        ControllerServiceLocator.callService.removeVideoCallListener(this)
        presenter.detach()
        super.onDestroy()
    }

    /**
     * Back is swallowed, so the screen closes only through the finish paths below.
     */
    override fun onBackPressed() {
        // do nothing
    }

    /**
     * Feedback is started before finish, so it opens over whatever screen lies beneath.
     */
    override fun finishSharing(shouldShowFeedback: Boolean) {
        if (shouldShowFeedback) {
            openFeedbackIfNeeded()
        }
        finish()
    }

    /**
     * true: end the meeting and stop presenting; false: leave the meeting and stop presenting
     * without further action.
     */
    private fun handleHomeResult(shouldEndMeeting: Boolean) {
        if (shouldEndMeeting) {
            presenter.endMeeting()
            presenter.stopPresentation()
        } else {
            presenter.leaveMeeting()
            presenter.stopPresentationWithoutAction()
        }

        finish()
    }

    /**
     * Only the false branch skips logging and feedback; in both cases the meeting is ended and the
     * screen closes.
     */
    private fun handleFeedbackResult(shouldSendFeedback: Boolean) {
        if (shouldSendFeedback) {
            LogInsightActions.logShareStopAction()
            ControllerAnalytics.logLocalShareTerminated("manual")
            openFeedbackIfNeeded()
        }
        presenter.endMeeting()
        finish()
    }

    /**
     * Decides whether to open post-call feedback. It needs a meeting
     * id, feedback turned on, a compatible feature, an active presentation and a connected
     * service; otherwise it does nothing.
     */
    private fun openFeedbackIfNeeded() {
        // Without a meeting id, nothing is opened.
        val meetingId =
            ControllerServiceLocator.meetingService.meetingState.getMeetingId() ?: return
        // All four checks must pass; isPresentationSharing comes from the layout controller.
        if (AppPreferences.instance.isMeetingFeedbackOn && GapFeature(
                FeatureCode.MEETING_FEEDBACK
            ).isCompatible() && layoutViewController.isPresentationSharing()
            && ConnectionServiceLocator.connectionStatusService.getStatus() == ConnectionStatus.CONNECTED
        ) {
            ControllerFeedbackActivity.startForMeeting(
                this,
                meetingId,
                shouldHideAudioAndVideoIssue = true
            )
        }
    }

    /**
     * Every exit path calls this, so the exit animation always runs.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.exit)
    }

    /**
     * Stops presenting before the meeting screen opens; this activity is not finished here.
     */
    override fun joinMeeting(meetingId: String) {
        presenter.stopPresentation()
        ControllerMeetingActivity.start(this, MeetingAction.OnGoing(meetingId))
    }

    /**
     * Any call-type change ends the meeting without notice and closes the screen.
     */
    override fun onCallTypeChanged(callType: CallType) {
        presenter.endMeetingWithoutNotice()
        finish()
    }

    override fun getProvider(): TrackingEvent {
        return TrackingEvent("Home", "RCV_RoomsController_shareGuide")
    }

    companion object {

        /**
         * The enter animation here pairs with the exit animation in finish.
         */
        fun start(activity: Activity, isDialInShare: Boolean) {
            activity.startActivity(createIntent(activity, isDialInShare))
            activity.overridePendingTransition(R.anim.enter, 0)
        }

        fun createIntent(context: Context, isDialInShare: Boolean): Intent {
            return Intent(
                context,
                OutOfMeetingSharingActivity::class.java
            ).apply {
                putExtra("from_proximity_share", isDialInShare)
            }
        }

    }

}
