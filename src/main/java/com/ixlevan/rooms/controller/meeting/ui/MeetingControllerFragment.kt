/*
 * Sets up the in-meeting control screen for a main or breakout meeting. onCreate turns the
 * fragment arguments into a MeetingAction, or finishes the activity if they name none.
 * onViewCreated builds one controller per control view and gathers most of them, plus the fragment
 * itself, into controllerStateViews. It then hands that array and the action to
 * MeetingLauncherViewController, which later fragment calls delegate to. State pushed back through
 * onStateChanged is kept so that onSaveInstanceState can rewrite the arguments as an "ongoing"
 * action, letting a recreated fragment rejoin instead of repeating the first action.
 */
package com.ixlevan.rooms.controller.meeting.ui

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat

import com.selvedex.tracking.event.TrackingEvent as ProviderEvent
import com.selvedex.provider.ProviderHolder
import com.selvedex.uikit.base.analytics.ExtendedTrackingEvent
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.banner.BannerController
import com.ixlevan.rooms.common.call.CallListener
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.getJoinUrl
import com.ixlevan.rooms.common.meeting3.getMeetingId
import com.ixlevan.rooms.common.meeting3.getMeetingPassword
import com.ixlevan.rooms.common.meeting3.startTimeInMs
import com.ixlevan.rooms.common.meeting3.isAtLeastHolding
import com.ixlevan.rooms.common.widget.setOnSafeSingleClickListener
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.meeting.ui.avaction.AVActionController
import com.ixlevan.rooms.controller.meeting.ui.banner.MeetingMessageBanner
import com.ixlevan.rooms.controller.meeting.ui.controls.MeetingControlsViewImpl
import com.ixlevan.rooms.controller.meeting.ui.duration.MeetingDurationViewController
import com.ixlevan.rooms.controller.meeting.ui.end.MeetingEndViewController
import com.ixlevan.rooms.controller.meeting.ui.events.RcvEventsViewController
import com.ixlevan.rooms.controller.meeting.ui.info.MeetingInfoDialogLauncher
import com.ixlevan.rooms.controller.meeting.ui.invite.InviteViewController
import com.ixlevan.rooms.controller.meeting.ui.layout.LayoutControlTrigger
import com.ixlevan.rooms.controller.meeting.ui.meetingsettings.MeetingSettingsFragment
import com.ixlevan.rooms.controller.meeting.ui.meetingtitle.TextMeetingTitleView
import com.ixlevan.rooms.controller.meeting.ui.launcher.MeetingLauncherActions
import com.ixlevan.rooms.controller.meeting.ui.launcher.MeetingLauncherViewController
import com.ixlevan.rooms.controller.meeting.ui.launcher.MeetingStateListener
import com.ixlevan.rooms.controller.meeting.ui.multiclick.MultiClickGuard
import com.ixlevan.rooms.controller.meeting.ui.participants.ParticipantsMeetingActionViewController
import com.ixlevan.rooms.controller.meeting.ui.record.MeetingRecordViewController
import com.ixlevan.rooms.controller.meeting.ui.record.ShareRecordDialogFragment
import com.ixlevan.rooms.controller.meeting.ui.camera.CameraControlWidget
import com.ixlevan.rooms.controller.meeting.ui.scheduledstart.ScheduledMeetingEndViewController
import com.ixlevan.rooms.controller.meeting.ui.share.ShareScreenActionController
import com.ixlevan.rooms.controller.meeting.ui.speakerVolume.SpeakerVolumeWidget
import com.ixlevan.rooms.controller.phone.incoming.IncomingCallController
import com.ixlevan.rooms.controller.widget.banner.EventBannerFragment
import android.widget.SeekBar
import android.widget.TextView
import com.selvedex.widgets.icon.FontIconTextView
import com.ixlevan.rooms.controller.meeting.ui.participants.widget.ParticipantsMeetingActionView
import com.ixlevan.rooms.controller.meeting.ui.record.MeetingRecordView
import com.ixlevan.rooms.controller.widget.AVActionView
import com.ixlevan.rooms.controller.widget.CameraControlActionView
import com.ixlevan.rooms.controller.widget.MeetingActionView

/**
 * Main fragment to control meeting for both main and breakout room
 */
class MeetingControllerFragment : EventBannerFragment(), ProviderHolder, CallListener,
    MeetingLauncherActions, MeetingStateListener, ShareRecordDialogFragment.HostInterface {
    /**
     * Every lateinit controller is assigned only in onViewCreated, so exitMeeting, finishActivity
     * or clearViewCache called before then throws UninitializedPropertyAccessException.
     */
    private lateinit var meetingTitleViewController: TextMeetingTitleView

    // The views of fragment_controller_meeting, looked up in the current view.
    private val meetingContentRoot: ViewGroup get() = requireView().requireViewById(R.id.meetingContentRoot)
    /**
     * Each getter repeats the lookup on every read, and requireView throws while the fragment has
     * no view, so these are read only from onViewCreated.
     */
    private val meetingTitleView: TextView get() = requireView().requireViewById(R.id.meetingTitleView)
    private val controllerSettingsView: View get() = requireView().requireViewById(R.id.controllerSettingsView)
    private val meetingDurationView: TextView get() = requireView().requireViewById(R.id.meetingDurationView)
    private val endActionView: MeetingActionView get() = requireView().requireViewById(R.id.endActionView)
    private val audioActionView: AVActionView get() = requireView().requireViewById(R.id.audioActionView)
    private val cameraActionView: AVActionView get() = requireView().requireViewById(R.id.cameraActionView)
    private val shareScreenActionView: MeetingActionView get() = requireView().requireViewById(R.id.shareScreenActionView)
    private val inviteActionView: MeetingActionView get() = requireView().requireViewById(R.id.inviteActionView)
    private val participantsActionView: ParticipantsMeetingActionView get() = requireView().requireViewById(R.id.participantsActionView)
    private val speakerVolumeIcon: FontIconTextView get() = requireView().requireViewById(R.id.speakerVolumeIcon)
    private val speakerVolumeSeekBar: SeekBar get() = requireView().requireViewById(R.id.speakerVolumeSeekBar)
    private val recordActionView: MeetingRecordView get() = requireView().requireViewById(R.id.recordActionView)
    private val changeDisplayActionView: MeetingActionView get() = requireView().requireViewById(R.id.changeDisplayActionView)
    private val cameraControlView: CameraControlActionView get() = requireView().requireViewById(R.id.cameraControlView)
    /**
     * The two multi-click views have no other controller and are passed only to MultiClickGuard.
     */
    private val firstMultiClickableView: View get() = requireView().requireViewById(R.id.firstMultiClickableView)
    private val secondMultiClickableView: View get() = requireView().requireViewById(R.id.secondMultiClickableView)

    private lateinit var meetingDurationViewController: MeetingDurationViewController

    private lateinit var meetingEndViewController: MeetingEndViewController

    private lateinit var meetingActionVisibleViewController: MeetingControlsViewImpl

    private lateinit var meetingRecordViewController: MeetingRecordViewController

    private lateinit var meetingInfoDialogController: MeetingInfoDialogLauncher

    private lateinit var meetingInviteDialogViewController: InviteViewController

    private lateinit var meetingShareScreenActionViewController: ShareScreenActionController

    private lateinit var participantListActionViewController: ParticipantsMeetingActionViewController

    private lateinit var avActionViewController: AVActionController

    private lateinit var rcvEventsViewController: RcvEventsViewController

    private lateinit var speakerVolumeViewController: SpeakerVolumeWidget

    /**
     * This guard is built without a lifecycle and is not in controllerStateViews, so it never
     * receives meeting state.
     */
    private lateinit var multiClickableController: MultiClickGuard

    private lateinit var layoutControlViewController: LayoutControlTrigger

    /**
     * Receives controllerStateViews and meetingAction; exitMeeting and finishActivity forward to
     * it.
     */
    private lateinit var meetingLauncherViewController: MeetingLauncherViewController

    /**
     * Takes the fragment and child fragment manager but is left out of controllerStateViews.
     */
    private lateinit var viewStateController: ScheduledMeetingEndViewController

    private lateinit var controlCameraViewController: CameraControlWidget

    /**
     * Bound to the fragment's lifecycle, not the view lifecycle that the other controllers use.
     */
    private lateinit var incomingCallController: IncomingCallController

    /**
     * List of view that should be control.
     */
    private lateinit var controllerStateViews: Array<MeetingStateListener>

    /**
     * Meeting state.
     */
    private var meetingInfo: MeetingState? = null

    /**
     * Action to be performed on the controller.
     */
    private var meetingAction: MeetingAction = MeetingAction.Start() // any default value

    /**
     * The action must be resolved here, before onViewCreated passes meetingAction to the launcher.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument bundle, a missing action key and an unknown action name all give null
        // and take the same finish path.
        val action = arguments?.getString(ARG_MEETING_ACTION)?.let {
            createActionFromName(it)
        }
        if (action == null) {
            Logger2.d(TAG, "(ControllerMeetingFragment.kt:91) onCreate Meeting action undefined, finish activity")
            activity?.finish()
        } else {
            meetingAction = action
        }
    }

    /**
     * "start" needs no meeting id, and its contact id array may be null. Every other name needs
     * ARG_MEETING_ID, and without it the result is null. "join" and "ongoing" then read the
     * optional password. Example: "ongoing" with id "42" and no start-time key gives OnGoing("42",
     * password, SystemClock.elapsedRealtime()) at that moment.
     */
    private fun createActionFromName(actionName: String): MeetingAction? {
        return when (actionName) {
            "start" -> {
                MeetingAction.Start(arguments?.getLongArray(ARG_CONTACT_IDS))
            }
            else -> {
                val meetingId = arguments?.getString(ARG_MEETING_ID)
                if (meetingId == null) {
                    Logger2.d(TAG, "(ControllerMeetingFragment.kt:105) getActionByName null meeting Id")
                    null
                } else {
                    val meetingPass = arguments?.getString(ARG_MEETING_PASSWORD)
                    // Bundle.getBoolean returns false for a missing "send_action" key, so the "?:
                    // true" fallback applies only when arguments itself is null.
                    when (actionName) {
                        "join" -> MeetingAction.Join(
                            meetingId, meetingPass, arguments?.getString("join_url"),
                            arguments?.getBoolean("send_action") ?: true
                        )
                        "ongoing" -> MeetingAction.OnGoing(
                            meetingId,
                            meetingPass,
                            arguments?.getLong(ARG_MEETING_START_TIME_MS, SystemClock.elapsedRealtime())
                        )
                        else -> {
                            Logger2.d(
                                TAG,
                                "(ControllerMeetingFragment.kt:120) getActionByName Unknown action name: $actionName"
                            )
                            null
                        }
                    }
                }
            }
        }
    }

    /**
     * The values go into the fragment arguments, not outState. Arguments are restored with the
     * fragment, so onCreate then parses "ongoing" instead of the first action. If the meeting has
     * no id or is not at least holding, the arguments are left as they were, so a "start" fragment
     * recreated early starts again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val meetingId = meetingInfo?.getMeetingId()
        if (meetingId != null) {
            if (meetingInfo?.isAtLeastHolding == true) {
                arguments?.putString(ARG_MEETING_ID, meetingId)
                arguments?.putString(ARG_MEETING_ACTION, "ongoing")
                // Join URL and password are written even when null, which replaces any earlier
                // values under those keys.
                arguments?.putString("join_url", meetingInfo?.getJoinUrl())
                arguments?.putString(ARG_MEETING_PASSWORD, meetingInfo?.getMeetingPassword())
                val startTime: Long? = meetingInfo?.startTimeInMs
                // With no start time, any earlier stored value stays; otherwise OnGoing falls back
                // to elapsedRealtime when recreated.
                if (startTime != null) {
                    arguments?.putLong(ARG_MEETING_START_TIME_MS, startTime)
                }
            }
        }
        super.onSaveInstanceState(outState)
    }

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returns null when no inflater is supplied.
        return inflater?.inflate(R.layout.fragment_controller_meeting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The message banner is placed inside meetingContentRoot and managed through the child
        // fragment manager.
        showBanner(
            BannerController(387),
            MeetingMessageBanner(),
            meetingContentRoot,
            childFragmentManager
        )
        meetingTitleViewController = TextMeetingTitleView(
            meetingTitleView,
            this, viewLifecycleOwner.lifecycle
        )
        // Settings open through the parent fragment manager, unlike the other dialogs here, which
        // use childFragmentManager.
        controllerSettingsView.setOnSafeSingleClickListener({
            MeetingSettingsFragment().show(requireFragmentManager())
        })
        meetingDurationViewController = MeetingDurationViewController(
            meetingDurationView,
            viewLifecycleOwner.lifecycle
        )
        meetingEndViewController = MeetingEndViewController(
            endActionView,
            childFragmentManager,
            this,
            viewLifecycleOwner.lifecycle
        )
        // controllerSettingsView is listed here as well as having its own click listener; record
        // and invite views are also passed separately below.
        val buttons = arrayOf<View>(
            audioActionView, cameraActionView,
            shareScreenActionView, inviteActionView,
            participantsActionView, speakerVolumeIcon,
            speakerVolumeSeekBar, recordActionView,
            changeDisplayActionView, controllerSettingsView,
            cameraControlView
        )
        meetingActionVisibleViewController =
            MeetingControlsViewImpl(buttons, recordActionView, inviteActionView,
                viewLifecycleOwner.lifecycle)
        // Both the title and duration views are wired to open the meeting info dialog.
        meetingInfoDialogController = MeetingInfoDialogLauncher(
            arrayOf<View>(meetingTitleView, meetingDurationView), childFragmentManager,
            viewLifecycleOwner.lifecycle
        )
        meetingInviteDialogViewController =
            InviteViewController(inviteActionView, childFragmentManager, viewLifecycleOwner.lifecycle)
        meetingShareScreenActionViewController = ShareScreenActionController(requireActivity(), shareScreenActionView)
        participantListActionViewController = ParticipantsMeetingActionViewController(
            participantsActionView,
            childFragmentManager,
            viewLifecycleOwner.lifecycle
        )
        avActionViewController = AVActionController(
            audioActionView,
            cameraActionView,
            viewLifecycleOwner.lifecycle
        )
        // Takes avActionViewController, so that controller has to be built first.
        rcvEventsViewController = RcvEventsViewController(
            requireContext(), avActionViewController,
            this, viewLifecycleOwner.lifecycle
        )
        meetingRecordViewController = MeetingRecordViewController(
            recordActionView, childFragmentManager, viewLifecycleOwner.lifecycle
        )
        speakerVolumeViewController = SpeakerVolumeWidget(
            requireContext(),
            speakerVolumeIcon,
            speakerVolumeSeekBar,
            viewLifecycleOwner.lifecycle
        )
        layoutControlViewController = LayoutControlTrigger(
            changeDisplayActionView, childFragmentManager,
            viewLifecycleOwner.lifecycle
        )
        viewStateController = ScheduledMeetingEndViewController(
            this,
            childFragmentManager,
            viewLifecycleOwner.lifecycle
        )
        multiClickableController = MultiClickGuard(
            arrayOf<View>(
                firstMultiClickableView,
                secondMultiClickableView
            )
        )

        controlCameraViewController = CameraControlWidget(
            cameraControlView, childFragmentManager,
            viewLifecycleOwner.lifecycle
        )
        // This array is what the launcher drives. The fragment is last, so its onStateChanged
        // keeps meetingInfo current for onSaveInstanceState. The guard, scheduled-end, launcher
        // and incoming-call controllers are left out.
        controllerStateViews = arrayOf(
            meetingTitleViewController,
            meetingDurationViewController,
            meetingEndViewController,
            meetingActionVisibleViewController,
            meetingRecordViewController,
            meetingInfoDialogController,
            meetingInviteDialogViewController,
            meetingShareScreenActionViewController,
            participantListActionViewController,
            avActionViewController,
            rcvEventsViewController,
            speakerVolumeViewController,
            layoutControlViewController,
            controlCameraViewController,
            this
        )
        // Built after controllerStateViews is filled and gets the meetingAction that onCreate
        // resolved.
        meetingLauncherViewController =
            MeetingLauncherViewController(this.controllerStateViews, meetingAction, this)
        // Needs both the end controller and the launcher, so it comes last.
        incomingCallController =
            IncomingCallController(meetingEndViewController, meetingLauncherViewController, lifecycle)
        // Asks for window insets to be dispatched again to the content root of the new view.
        ViewCompat.requestApplyInsets(meetingContentRoot)
    }

    override fun onStateChanged(state: MeetingState) {
        // Only keeps the latest state; it is read when the fragment saves its instance state.
        meetingInfo = state
    }

    override fun exitMeeting() {
        meetingLauncherViewController.exitMeeting()
    }

    override fun finishActivity() {
        meetingLauncherViewController.finishActivity()
    }

    override fun clearViewCache() {
        // Forwards to the record controller's toggleRecording.
        meetingRecordViewController.toggleRecording()
    }

    /**
     * Adds a "type" parameter to the tracking event from the base class: "breakout room" when the
     * meeting service reports a breakout room, otherwise "main meeting". A null event from the
     * base class stays null.
     */
    override fun buildActionBarConfig(): ExtendedTrackingEvent? {
        return super.buildActionBarConfig()?.apply {
            addParam(
                KEY_TYPE,
                if (ControllerServiceLocator.meetingService.isBreakoutRoom) VALUE_BREAKOUT_ROOM
                else VALUE_MAIN_MEETING
            )
        }
    }

    override fun getProvider(): ProviderEvent = ProviderEvent("Meeting", "RCV_RoomsController_activeMeeting")

    /**
     * Argument keys are shared by onCreate, createActionFromName and onSaveInstanceState;
     * "join_url" and "send_action" are used as inline literals instead.
     */
    companion object {
        private const val TAG = "ControllerMeeting"
        private const val ARG_MEETING_ACTION = "meeting_action"
        private const val ARG_CONTACT_IDS = "contact_ids"
        private const val ARG_MEETING_ID = "meeting_id"
        private const val ARG_MEETING_PASSWORD = "meeting_password"
        private const val ARG_MEETING_START_TIME_MS = "meeting_start_time_ms"
        private const val KEY_TYPE = "type"
        private const val VALUE_BREAKOUT_ROOM = "breakout room"
        private const val VALUE_MAIN_MEETING = "main meeting"
    }
}
