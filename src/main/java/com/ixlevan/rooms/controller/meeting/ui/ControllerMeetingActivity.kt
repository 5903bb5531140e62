/*
 * Hosts the meeting controller screen. The static start call packs a MeetingAction into an Intent.
 * onCreate and onNewIntent parse it back and hand it to MeetingStatePresenter, and the MeetingView
 * overrides swap fragments in a single container. That container holds either an untagged
 * MeetingControllerFragment carrying the action in its arguments, or a holding fragment tagged
 * "holding". The tag decides whether, after a commit, the window switches between the light
 * holding look and the default look. The screen saver attract timer and the in-meeting voice
 * command block are set in onCreate and undone in onDestroy.
 */
package com.ixlevan.rooms.controller.meeting.ui

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.WindowInsetsController
import androidx.fragment.app.Fragment
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.base.AbstractRoomsActivity
import com.ixlevan.rooms.common.loginsight.LogInsightManager
import com.ixlevan.rooms.common.monitor.ui.MonitorPanel
import com.ixlevan.rooms.common.screensaver.ScreenSaverManager
import com.ixlevan.rooms.common.voicecommand.VoiceCommandFlag
import com.ixlevan.rooms.common.voicecommand.VoiceCommandManager
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.meeting.holding.HoldingScreen
import com.ixlevan.rooms.controller.recover.ControllerRecoverHelper
import com.ixlevan.rooms.controller.window.FloatingWindowFactory

class ControllerMeetingActivity : AbstractRoomsActivity(), com.ixlevan.rooms.controller.meeting.ui.MeetingView {

    companion object {

        /**
         * Each non-null field of the action becomes an extra under the same key that the
         * get*Action parsers read, and the action name becomes the Intent action. For example,
         * Join("42", joinUrl = "u") yields action "join" with extras meeting_id, join_url and
         * send_action=true, and no password extra.
         */
        fun start(activity: Activity, action: MeetingAction) {
            val TAG = "start {$activity}"
            Logger2.debug("ControllerMeetingActivity", "(ControllerMeetingActivity.kt:239) start $TAG")

            val intent = Intent(activity, ControllerMeetingActivity::class.java)
            intent.action = action.meetingAction
            action.meetingId?.let { intent.putExtra("meeting_id", it) }
            action.meetingPassword?.let { intent.putExtra("meeting_password", it) }
            action.meetingStartTimeInMs?.let { intent.putExtra("meeting_start_time_ms", it) }
            action.joinUrl?.let { intent.putExtra("join_url", it) }
            action.contactIds?.let { intent.putExtra("contact_ids", it) }
            action.sendAction?.let { intent.putExtra("send_action", it) }
            activity.startActivity(intent)
            // The entrance slides up from the bottom, and finish() plays the matching slide-out.
            activity.overridePendingTransition(R.anim.popup_bottom_in, 0)
        }
    }

    /**
     * Floating window created in onCreate and bound to the activity lifecycle; it is null before
     * that.
     */
    private var monitor: MonitorPanel? = null

    /**
     * Built at construction with this activity as its MeetingView, and released in onDestroy.
     */
    private val presenter = MeetingStatePresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so it precedes all of the base class's creation work.
        LogInsightManager.attachActivityLogging(this)
        super.onCreate(savedInstanceState)
        val TAG = "ControllerMeetingActivity"

        // The screen saver timer stays stopped and voice commands stay blocked while this activity
        // lives; onDestroy reverses both.
        ScreenSaverManager.stopAttractModeTimer()
        VoiceCommandManager.setBlockType(VoiceCommandFlag.IN_MEETING, true)

        setContentView(R.layout.activity_controller_meeting)
        monitor = FloatingWindowFactory.createFloatingWindow(this, lifecycle)

        // Only the three names produced by MeetingAction.meetingAction are recognised. Join and
        // ongoing also yield null when meeting_id is missing, and any null action finishes the
        // activity below.
        val action = when (intent.action) {
            "start" -> getStartAction(intent)
            "join" -> getJoinAction(intent)
            "ongoing" -> getOngoingAction(intent)
            else -> null
        }
        if (action != null) {
            presenter.handleAction(action)
        } else {
            Logger2.error(TAG, "(ControllerMeetingActivity.kt:47) onCreate ${"Action is undefined, finish"}")
            finish()
        }
    }

    /**
     * A re-delivered intent is acted on only for join; any other action, or a null intent, is
     * ignored. Stale recovered meeting status is cleared before the new join is handed to the
     * presenter.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val TAG = "ControllerMeetingActivity"
        Logger2.info(TAG, "(ControllerMeetingActivity.kt:54) onNewIntent ${"enter"}")

        if (intent?.action != "join") {
            return
        } else {
            if (ControllerRecoverHelper.meetingStatusInfo != null) {
                Logger2.info(TAG, "(ControllerMeetingActivity.kt:62) onNewIntent ${"release when onNewIntent"}")
                ControllerRecoverHelper.clearMeetingStatusInfo()
            }
            getJoinAction(intent)?.let { presenter.handleAction(it) }
        }
    }

    /**
     * Start needs no id, and a missing contact_ids extra gives a Start with null ids.
     */
    private fun getStartAction(intent: Intent?): MeetingAction.Start {
        val TAG = "ControllerMeetingActivity"
        Logger2.debug(TAG, "(ControllerMeetingActivity.kt:71) getStartAction ${"Enter"}")
        return MeetingAction.Start(intent?.getLongArrayExtra("contact_ids"))
    }

    /**
     * Returns null and logs an error when meeting_id is missing; password and join_url stay
     * optional and may be null.
     */
    private fun getJoinAction(intent: Intent?): MeetingAction.Join? {
        val TAG = "ControllerMeetingActivity"
        intent?.getStringExtra("meeting_id")?.let {
            Logger2.debug(TAG, "(ControllerMeetingActivity.kt:81) getJoinAction ${"Enter, id: $it"}")

            val password = intent.getStringExtra("meeting_password")
            val inviteInformation = intent.getStringExtra("join_url")
            return MeetingAction.Join(
                it,
                password,
                inviteInformation
            )
        } ?: run {
            Logger2.error(TAG, "(ControllerMeetingActivity.kt:84) getJoinAction ${"Meeting id is null"}")
            return null
        }
    }

    /**
     * A missing meeting_start_time_ms falls back to the current value of the since-boot clock,
     * SystemClock.elapsedRealtime().
     */
    private fun getOngoingAction(intent: Intent?): MeetingAction.OnGoing? {
        val TAG = "ControllerMeetingActivity"
        return intent?.getStringExtra("meeting_id")?.let {
            Logger2.debug(TAG, "(ControllerMeetingActivity.kt:96) getOngoingAction ${"Enter, id: $it"}")

            MeetingAction.OnGoing(
                it,
                intent.getStringExtra("meeting_password"),
                intent.getLongExtra("meeting_start_time_ms", SystemClock.elapsedRealtime())
            )
        } ?: run {
            Logger2.error(TAG, "(ControllerMeetingActivity.kt:99) getOngoingAction ${"Meeting id is null"}")
            null
        }
    }

    /**
     * A new controller fragment replaces the current one only when the container is empty, shows a
     * holding screen, or holds a different meeting id. Repeating an action for the same meeting
     * keeps the existing fragment. For example, with current meeting_id "A", Join("A") does
     * nothing and Join("B") replaces it. A Start has a null id, so it replaces a controller
     * fragment only when that fragment's id is non-null.
     */
    override fun onAction(action: MeetingAction) {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.meeting_fragment_container)
        val isInHolding = currentFragment?.tag == "holding"
        if (currentFragment == null || isInHolding || isMeetingChanged(currentFragment, action.meetingId)) {
            // These arguments mirror the intent extras, so isMeetingChanged can later read
            // meeting_id back from them.
            val newFragment = MeetingControllerFragment().apply {
                arguments = Bundle().apply {
                    putString("meeting_action", action.meetingAction)
                    putString("meeting_password", action.meetingPassword)
                    putString("meeting_id", action.meetingId)
                    putString("join_url", action.joinUrl)
                    putLongArray("contact_ids", action.contactIds)
                    action.meetingStartTimeInMs?.let { putLong("meeting_start_time_ms", it) }
                    action.sendAction?.let { putBoolean("send_action", it) }
                }
            }
            supportFragmentManager.beginTransaction()
                .apply {
                    // Leaving a holding screen animates the controller in and restores the default
                    // window look once the transaction commits.
                    if (isInHolding) {
                        setCustomAnimations(
                            R.anim.popup_bottom_in,
                            R.anim.stay,
                            R.anim.stay,
                            R.anim.popup_bottom_out
                        )
                        runOnCommit {
                            setWindowAsDefault()
                        }
                    }
                }
                .replace(R.id.meeting_fragment_container, newFragment)
                .commit()
        }
    }

    /**
     * Plain string comparison in which null equals null; a fragment without arguments counts as
     * having a null id.
     */
    private fun isMeetingChanged(fragment: Fragment, newMeetingId: String?): Boolean {
        val TAG = "ControllerMeetingActivity"
        val lastMeetingId = fragment.arguments?.getString("meeting_id")
        Logger2.debug(TAG, "(ControllerMeetingActivity.kt:142) isMeetingChanged ${"last: $lastMeetingId, now: $newMeetingId"}")
        return lastMeetingId != newMeetingId
    }

    /**
     * Applies the holding screen's resource as the window background and makes the system bar
     * icons dark-on-light. On API 30+ the insetsController gets both light bits as value and mask.
     * On API 26–29 the legacy flags are ORed in. Below 26 only the status bar flag is set, because
     * the light navigation bar flag exists from API 26.
     */
    private fun setWindowsAsLight(holding: HoldingScreen) {
        val TAG = "ControllerMeetingActivity"
        Logger2.debug(TAG, "(ControllerMeetingActivity.kt:147) setWindowsAsLight ${"Enter"}")

        window.setBackgroundDrawableResource(holding.titleResId)
        if (Build.VERSION.SDK_INT >= 30) {
            window.insetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
            )
        } else if (Build.VERSION.SDK_INT >= 26) {
            window.decorView.apply {
                systemUiVisibility =
                    systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR

            }
        } else {
            window.decorView.apply {
                systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

            }
        }
    }

    /**
     * Inverse of setWindowsAsLight: it sets the default background and clears the light bits. On
     * API 30+ it passes 0 as the value with both bits as the mask. Below that it ANDs with the
     * inverted flags, so other visibility flags survive.
     */
    private fun setWindowAsDefault() {
        val TAG = "ControllerMeetingActivity"
        Logger2.debug(TAG, "(ControllerMeetingActivity.kt:170) setWindowAsDefault ${"Enter"}")

        window.setBackgroundDrawableResource(R.drawable.default_window_background)
        if (Build.VERSION.SDK_INT >= 30) {
            window.insetsController?.setSystemBarsAppearance(
                0,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
            )
        } else if (Build.VERSION.SDK_INT >= 26) {
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility and
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv() and
                View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()

        } else {
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /**
     * Just finishes, which also plays the slide-out animation.
     */
    override fun close() {
        finish()
    }

    /**
     * Replaces whatever is in the container with a fresh holding fragment tagged "holding". The
     * window and animation change only when coming from a non-holding fragment. Moving from one
     * holding reason to another swaps the fragment without animation and keeps the window set by
     * the first.
     */
    override fun showHoldingReason(holding: HoldingScreen) {
        val TAG = "ControllerMeetingActivity"
        Logger2.debug(TAG, "(ControllerMeetingActivity.kt:197) switchToHolding ${"Switch to holding fragment: $holding"}")

        val currentFragment = supportFragmentManager.findFragmentById(R.id.meeting_fragment_container)
        val shouldChangeWindow = currentFragment?.tag != "holding"
        // Class.newInstance needs an accessible no-argument constructor on the fragment class.
        val holdingFragment = holding.fragmentClass.newInstance()
        supportFragmentManager
            .beginTransaction()
            .apply {
                if (shouldChangeWindow) {
                    setCustomAnimations(
                        R.anim.popup_bottom_in,
                        R.anim.stay,
                        R.anim.stay,
                        R.anim.popup_bottom_out
                    )
                    runOnCommit { setWindowsAsLight(holding) }
                }
            }
            .replace(R.id.meeting_fragment_container, holdingFragment, "holding")
            .commit()
    }

    /**
     * Every finish, including the one for an undefined action in onCreate, slides the screen out
     * to the bottom.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.popup_bottom_out)
    }

    /**
     * Undoes onCreate's screen saver and voice command changes and releases the presenter before
     * the base teardown runs.
     */
    override fun onDestroy() {
        ScreenSaverManager.startAttractModeTimer()
        VoiceCommandManager.setBlockType(VoiceCommandFlag.IN_MEETING, false)
        presenter.release()
        super.onDestroy()
    }

    /**
     * Back presses are ignored; the screen leaves through finish, for example via close().
     */
    override fun onBackPressed() {
        // do nothing
    }
}
