/*
 * Runs the controller's home screen: onCreate inflates the layout, wraps its views in per-area
 * view controllers and creates the home and voice-command presenters, and onDestroy releases them.
 * Between onResume and onPause the activity listens for connection changes and sends the app back
 * to the home flow on any state other than CONNECTED. Voice-command activation shows one reused
 * HomeVoiceFragment, unless the lifecycle is below STARTED or a dialog from the start-meeting
 * controller has set voiceCommandBlocked. Presenter callbacks for recovering a meeting or call, or
 * joining by voice, start the meeting or phone activity.
 */
package com.ixlevan.rooms.controller.home

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import com.selvedex.core.rcf.CallDetail
import com.selvedex.rse.core.MeetingItem
import com.selvedex.tracking.event.TrackingEvent
import com.selvedex.provider.ProviderHolder
import com.selvedex.uikit.util.Logger2
import com.selvedex.widgets.icon.FontIconTextView
import com.selvedex.widgets.view.MultiClickableView
import com.google.gson.Gson
import com.ixlevan.rooms.common.banner.BannerController
import com.ixlevan.rooms.common.base.AbstractRoomsActivity
import com.ixlevan.rooms.common.base.AbstractRoomsDialogFragment
import com.ixlevan.rooms.common.base.DialogListener
import com.ixlevan.rooms.common.connection2.ConnectionServiceLocator
import com.ixlevan.rooms.common.connection2.ConnectionStatus
import com.ixlevan.rooms.common.connection2.ConnectionStatusListener
import com.ixlevan.rooms.common.connection2.ConnectionStatusService
import com.ixlevan.rooms.common.meeting.upcoming.ThirdPartyMeetingInfo
import com.ixlevan.rooms.controller.home.upcoming.UpcomingMeetingTileFragment
import com.ixlevan.rooms.common.monitor.ui.MonitorPanel
import com.ixlevan.rooms.common.role.fromJsonOrNull
import com.ixlevan.rooms.common.select.PairStatusNavigator
import com.ixlevan.rooms.common.voicecommand.ResumeVoiceCommandListener
import com.ixlevan.rooms.common.voicecommand.VoiceCommandDialogFragment
import com.ixlevan.rooms.common.voicecommand.VoiceCommandDisplayPresenter
import com.ixlevan.rooms.common.widget.AdvancedClockView
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.home.debug.DebugOverlay
import com.ixlevan.rooms.controller.home.action.StartMeetingActionViewController
import com.ixlevan.rooms.controller.home.name.HomeNameController
import com.ixlevan.rooms.controller.home.meetings.HomeMeetingsController
import com.ixlevan.rooms.controller.home.phone.PhoneActionViewController
import com.ixlevan.rooms.controller.home.settings.HomeSettingsController
import com.ixlevan.rooms.controller.home.voice.HomeVoiceFragment
import com.ixlevan.rooms.controller.home.join.JoinMeetingActionViewController
import com.ixlevan.rooms.controller.home.share.ShareActionViewController
import com.ixlevan.rooms.controller.meeting.ui.ControllerMeetingActivity
import com.ixlevan.rooms.controller.meeting.ui.MeetingAction
import com.ixlevan.rooms.controller.meeting.ui.scheduledstart.ScheduledMeetingStartController
import com.ixlevan.rooms.controller.phone.ControllerPhoneActivity
import com.ixlevan.rooms.controller.screensaver.AttractModeController
import com.ixlevan.rooms.controller.widget.MeetingActionView
import com.ixlevan.rooms.controller.widget.banner.BannerMessageFragment
import com.ixlevan.rooms.controller.window.FloatingWindowFactory

/**
 * The lateinit fields below are assigned only in onCreate, so any presenter or lifecycle callback
 * that reaches them earlier throws UninitializedPropertyAccessException.
 */
class ControllerHomeActivity : AbstractRoomsActivity(), ProviderHolder, ConnectionStatusListener, HomeView, HomeVoiceCommandView {

    /**
     * Built with this activity as its view near the end of onCreate; onResume reloads meetings
     * through it and onDestroy unbinds it.
     */
    private lateinit var controllerHomePresenter: HomePresenter

    /**
     * Its delegate is bound once in onCreate, and its status is reloaded on every resume and after
     * any dialog reported by dialogCallback is dismissed.
     */
    private lateinit var voiceCommandDisplayPresenter: VoiceCommandDisplayPresenter

    private lateinit var pairStatusViewController: HomeMeetingsController
    private lateinit var settingsViewController: HomeSettingsController
    private lateinit var phoneActionViewController: PhoneActionViewController
    private lateinit var joinActionViewController: JoinMeetingActionViewController
    private lateinit var startMeetingActionViewController: StartMeetingActionViewController
    private lateinit var userNameViewController: HomeNameController
    private lateinit var monitorPresenter: MonitorPanel
    private lateinit var meetingPresenter: ScheduledMeetingStartController
    private lateinit var homeShareActionViewController: ShareActionViewController
    private lateinit var debugEntranceViewController: DebugOverlay
    private var screensaverController: AttractModeController? = null
    /**
     * The only DialogCallback instance, handed to StartMeetingActionViewController, so the dialogs
     * that controller shows are the ones that set and clear voiceCommandBlocked.
     */
    private val dialogCallback = DialogCallback()

    // voice command
    private var voiceCommandBlocked: Boolean = false
    /**
     * Stays null until the first voice-command activation and is then kept, so the safe calls in
     * dispatchTouchEvent, onPause and onDestroy do nothing before that.
     */
    private var voiceCommandDialog: VoiceCommandDialogFragment? = null

    override fun getProvider(): TrackingEvent {
        return TrackingEvent("Home", "RCV_RoomsController_homeScreen")
    }

    /**
     * Only CONNECTED is ignored; any other status sends the app to the home screen flow through
     * PairStatusNavigator.
     */
    override fun onConnectionStatusUpdate(connectionStatus: ConnectionStatus) {
        Logger2.info("ControllerHomeActivity", "(ControllerHomeActivity.kt:215) onConnectionStatusUpdate ${connectionStatus.toString()}")
        if (connectionStatus != ConnectionStatus.CONNECTED) {
            PairStatusNavigator.enterHomeScreen()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_v2)

        // initialize attract mode
        screensaverController = AttractModeController(this)

        setBannerController(BannerController(387), BannerMessageFragment())
        setSupportActionBar(requireViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // requireViewById throws if an id is missing from activity_main_v2, so these view
        // controllers can only be built after setContentView.
        settingsViewController = HomeSettingsController(requireViewById<FontIconTextView>(R.id.controllerSettingsView), this)
        userNameViewController = HomeNameController(requireViewById<TextView>(R.id.userNameView), lifecycle)
        debugEntranceViewController = DebugOverlay(requireViewById<MultiClickableView>(R.id.debugEntranceView), this)
        joinActionViewController = JoinMeetingActionViewController(requireViewById<MeetingActionView>(R.id.joinActionView), this)
        startMeetingActionViewController = StartMeetingActionViewController(requireViewById<MeetingActionView>(R.id.startActionView), dialogCallback, supportFragmentManager)
        homeShareActionViewController = ShareActionViewController(requireViewById<MeetingActionView>(R.id.shareScreenActionView), this)
        phoneActionViewController = PhoneActionViewController(requireViewById<MeetingActionView>(R.id.phoneActionView), this)
        meetingPresenter = ScheduledMeetingStartController(this, lifecycle)

        // Both setup steps need the inflated toolbar; the touch delegate defers its measuring
        // until after layout.
        setupToolbarInsets()
        setupTouchDelegate()

        monitorPresenter = FloatingWindowFactory.createFloatingWindow(this, lifecycle)

        // A missing extra reads as false, so a plain launch counts as neither a restart nor a
        // signed-in host.
        val isLaunchByRestart = intent.getBooleanExtra("extra-is-launch-by-restart", false)
        val isHostSignedIn = intent.getBooleanExtra("extra-is-host-signed-in", false)
        pairStatusViewController = HomeMeetingsController(isLaunchByRestart, isHostSignedIn, this,
                requireViewById<ViewStub>(R.id.pairingProgressLayout),
                requireViewById<FontIconTextView>(R.id.controllerSettingsView),
                requireViewById<ImageView>(R.id.settingRedIndicator),
                requireViewById<FrameLayout>(R.id.upcomingMeetingTile),
                requireViewById<ConstraintLayout>(R.id.controllerActionContainer),
                lifecycle
        )

        // commit only schedules the transaction, so the tile fragment is attached after onCreate
        // returns, and a restored tile is replaced by a new instance.
        supportFragmentManager.beginTransaction()
                .replace(R.id.upcomingMeetingTile, UpcomingMeetingTileFragment())
                .commit()

        // The presenters are created after every view controller exists, because they call back
        // into this activity as HomeView and HomeVoiceCommandView.
        controllerHomePresenter = HomePresenter(this)
        voiceCommandDisplayPresenter = VoiceCommandPresenter(this)
        voiceCommandDisplayPresenter.bindDelegate()

        setupUserNamePadding()
    }

    /**
     * Keeps the user name clear of the logo and the clock: whenever the toolbar layout changes,
     * the larger of the logo's right edge and the clock's distance from the toolbar's end,
     * plus a margin, is used as the start and end padding of the user name view.
     */
    private fun setupUserNamePadding() {
        requireViewById<ConstraintLayout>(R.id.toolbarLayout)
                .addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                    val logoWidth = requireViewById<ImageView>(R.id.logo).right
                    // Example: with the logo's right edge at 120, a toolbar width of 1280 and the
                    // clock's left edge at 1100, diffWidth is 180, so both the start and end
                    // padding become 180 plus the margin.
                    val toolbarWidth = requireViewById<ConstraintLayout>(R.id.toolbarLayout).width
                    val diffWidth = toolbarWidth - requireViewById<AdvancedClockView>(R.id.advancedClockView).left
                    val start = maxOf(logoWidth, diffWidth) + resources.getDimensionPixelSize(R.dimen.margin_medium_large)
                    // The same value is used on both sides, so the name stays centred between the
                    // logo and the clock while keeping its top and bottom padding.
                    requireViewById<TextView>(R.id.userNameView).setPaddingRelative(start, requireViewById<TextView>(R.id.userNameView).paddingTop, start, requireViewById<TextView>(R.id.userNameView).paddingBottom)
                }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A new intent closes any start-meeting UI left open, so the home screen returns to its
        // idle state.
        startMeetingActionViewController.dismiss()
    }

    override fun onResume() {
        super.onResume()
        voiceCommandDisplayPresenter.loadCurrentStatus()
        controllerHomePresenter.leaveViewMode()
        controllerHomePresenter.reloadMeetingList()
        // The listener is registered here and removed in onPause, so connection updates reach this
        // screen only while it is resumed; syncStatus runs after registration.
        ConnectionServiceLocator.connectionStatusService
                .registerListener(this)
        ConnectionServiceLocator.connectionStatusService
                .syncStatus(this)
    }

    override fun onPause() {
        ConnectionServiceLocator.connectionStatusService
                .unregisterListener(this)
        // Removing the pending resume callback keeps the voice dialog from coming back while the
        // screen is paused.
        voiceCommandDialog?.removeResumeCallback()
        super.onPause()
    }

    private fun setupToolbarInsets() {
        requireViewById<ConstraintLayout>(R.id.home_root_view).setOnApplyWindowInsetsListener { _, insets ->
            val compat = WindowInsetsCompat.toWindowInsetsCompat(insets)
            // The top system inset becomes the toolbar's top padding; for example, a 24px status
            // bar gives 24px of top padding. When there are no system insets, the padding is left
            // as it is.
            if (compat.hasSystemWindowInsets()) {
                requireViewById<Toolbar>(R.id.toolbar)
                        .setPadding(0, compat.systemWindowInsetTop, 0, 0)
            }
            // The insets are consumed here, so child views do not apply them a second time.
            compat.consumeSystemWindowInsets().toWindowInsets()!!
        }
    }

    override fun recoverMeeting(id: String, pwd: String, joinUrl: String?) {
        Logger2.info("ControllerHomeActivity", "(ControllerHomeActivity.kt:182) reJoinMeeting ${"rejoin:$joinUrl"}")
        // The password and the optional join URL are passed through to the meeting screen
        // unchanged.
        ControllerMeetingActivity.start(this, MeetingAction.Join(id, pwd, joinUrl))
    }

    override fun recoverPhoneCall(callDetail: CallDetail?) {
        val gson = Gson()
        // When the call's extraInfo parses as ThirdPartyMeetingInfo, the third-party dial-in
        // screen opens. When callDetail or extraInfo is null, or parsing yields null, the plain
        // phone screen opens instead.
        gson.fromJsonOrNull(callDetail?.extraInfo, ThirdPartyMeetingInfo::class.java)?.let { thirdPartyDialIn ->
            ControllerPhoneActivity.showThirdPartyDialIn(this, thirdPartyDialIn, true)
        } ?: let {
            ControllerPhoneActivity.show(this, true)
        }
    }

    // Widens the settings button's touch area over the end part of the toolbar.
    private fun setupTouchDelegate() {
        // post delays the work until after layout, when the hit rectangles have real sizes.
        requireViewById<Toolbar>(R.id.toolbar).post {
            val settingOutRect = Rect()
            requireViewById<Toolbar>(R.id.toolbar).getHitRect(settingOutRect)
            val settingsHitRect = Rect()
            requireViewById<FontIconTextView>(R.id.controllerSettingsView).getHitRect(settingsHitRect)
            val width = settingsHitRect.width()
            // The left edge moves to the toolbar width minus 80dp minus the settings width. For
            // example, with a width of 1280, a density of 2 and a 60px button, the left edge is
            // 1280 - 160 - 60 = 1060.
            settingOutRect.left = (settingOutRect.width() - resources.displayMetrics.density * 80 - width).toInt()
            requireViewById<Toolbar>(R.id.toolbar).touchDelegate = TouchDelegate(settingOutRect, requireViewById<FontIconTextView>(R.id.controllerSettingsView))
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // let the screensaver and the voice command dialog see every touch
        screensaverController?.onTouchEvent(ev)
        voiceCommandDialog?.handleTouchEvent(ev)
        // The screensaver and the dialog only observe the event; the result of normal dispatch is
        // returned unchanged.
        return super.dispatchTouchEvent(ev)
    }

    override fun onVoiceCommandActive() {
        val isAtLeastResume = lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        Logger2.debug("ControllerHomeActivity", "(ControllerHomeActivity.kt:229) showVoiceCommand isAtLeastResume: $isAtLeastResume, block: $voiceCommandBlocked")
        // A dialog from the start-meeting controller, or a lifecycle below STARTED, suppresses the
        // voice dialog without queuing it for later.
        if (voiceCommandBlocked || !isAtLeastResume) return
        if (voiceCommandDialog == null) {
            // The dialog is created once and then reused for every later activation.
            voiceCommandDialog = createVoiceCommandDialog()
        }
        voiceCommandDialog?.showVoiceCommandDialog(supportFragmentManager)
    }

    override fun onVoiceCommandInactive() {
        voiceCommandDialog?.dismissNow(true)
    }

    override fun joinMeeting(meetingItem: MeetingItem) {
        Logger2.debug("ControllerHomeActivity", "(ControllerHomeActivity.kt:242) launchMeetingByVoiceCommand Join meeting by voice command: ${meetingItem.meetingId}, isDialIn: ${meetingItem.isDialInMeeting}")
        // Dial-in meetings go to the phone screen, with dialInNumber filling all three number
        // fields of ThirdPartyMeetingInfo; every other meeting is joined by ID, password and join
        // URL.
        if (meetingItem.isDialInMeeting) {
            val thirdPartyDialIn = ThirdPartyMeetingInfo(
                    meetingItem.meetingTitle,
                    meetingItem.meetingId,
                    meetingItem.dialInNumber,
                    meetingItem.dialInNumber,
                    meetingItem.dialInNumber)
            ControllerPhoneActivity.showThirdPartyDialIn(this, thirdPartyDialIn)
            return
        }
        ControllerMeetingActivity.start(this,
                MeetingAction.Join(
                        meetingItem.meetingId,
                        meetingItem.meetingPassword,
                        meetingItem.meetingJoinUrl))
    }

    override fun refreshView() {
        // Resets the toolbar logo to the controller's logo drawable each time the presenter asks
        // for a refresh.
        requireViewById<ImageView>(R.id.logo).setImageResource(
                R.drawable.controller_logo_icon
        )
    }

    override fun onDestroy() {
        // Everything acquired in onCreate or through the voice dialog is released before
        // super.onDestroy.
        phoneActionViewController.release()
        pairStatusViewController.release()
        controllerHomePresenter.unbind()
        voiceCommandDialog?.release()
        homeShareActionViewController.unregister()
        super.onDestroy()
    }

    /**
     * Override this method to prevent user from exiting application.
     */
    override fun onBackPressed() {
        // no-op
    }

    private fun createVoiceCommandDialog(): HomeVoiceFragment {
        // Reuse an existing fragment instance if there is one.
        return (supportFragmentManager.findFragmentByTag("VC_DIALOG") as? HomeVoiceFragment
                ?: HomeVoiceFragment()).apply {
            // Either instance gets a new ResumeVoiceCommandListener built with this activity's
            // fragment manager and 5000L.
            setDialogListener(ResumeVoiceCommandListener(supportFragmentManager, 5000L))
        }
    }

    private inner class DialogCallback : DialogListener {
        override fun onDialogCancelled(dialogFragment: AbstractRoomsDialogFragment) {
            super.onDialogCancelled(dialogFragment)
        }

        override fun onDialogDismissed(dialogFragment: AbstractRoomsDialogFragment) {
            // Clearing the block and then reloading the status lets a voice command that is still
            // active show its dialog again.
            voiceCommandBlocked = false
            voiceCommandDisplayPresenter.loadCurrentStatus()
        }

        override fun onDialogShown(dialogFragment: AbstractRoomsDialogFragment) {
            // Showing a dialog blocks voice commands and cancels a pending resume, so the voice
            // dialog does not reappear on top while the block is set.
            voiceCommandBlocked = true
            voiceCommandDialog?.removeResumeCallback()
        }
    }

    companion object
}
