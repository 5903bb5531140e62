/*
 * Shows either a meeting feedback form or a settings feedback form, chosen by an extra that the
 * companion start functions put on the intent. onCreate reads that extra, records the current
 * orientation and calls showFragment. showFragment puts the matching fragment into the container
 * and rewires the done button. onConfigurationChanged calls showFragment again when the
 * orientation changes, passing along the meeting score from the fragment already shown. Touches
 * outside the background view hide the keyboard, and the screen finishes itself whenever it is
 * paused.
 */
package com.ixlevan.rooms.controller.meeting.ui.feedback

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.ixlevan.rooms.common.base.AbstractRoomsActivity
import com.ixlevan.rooms.common.screensaver.ScreenSaverManager
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.meeting.ui.MeetingEventTracker
import com.ixlevan.rooms.controller.meeting.ui.feedback.fragment.MeetingFeedbackFragment
import com.ixlevan.rooms.controller.meeting.ui.feedback.fragment.SettingFeedbackFragment

class ControllerFeedbackActivity : AbstractRoomsActivity() {
    companion object {
        /**
         * A null meetingId is allowed here; showFragment passes an empty string to the fragment
         * instead.
         */
        fun startForMeeting(ctx: Context, meetingId: String?, shouldHideAudioAndVideoIssue: Boolean) {
            val intent = Intent(ctx, ControllerFeedbackActivity::class.java)
                    .apply {
                        putExtra("extra_should_hide_audio_and_video_issue", shouldHideAudioAndVideoIssue)
                        putExtra("extra_meeting_id", meetingId)
                        putExtra("extra_fragment_type", FragmentType.MEETING)
                    }
            ctx.startActivity(intent)
        }

        fun startForSettings(ctx: Context) {
            val intent = Intent(ctx, ControllerFeedbackActivity::class.java).apply {
                putExtra("extra_fragment_type", FragmentType.SETTING)
            }
            ctx.startActivity(intent)
        }
    }

    private val keyboardHelper = KeyboardScrollHelper()

    private lateinit var fragmentType: FragmentType
    /**
     * Starts as landscape, but onCreate replaces it with the real orientation before
     * onConfigurationChanged ever compares against it.
     */
    private var orientation = Configuration.ORIENTATION_LANDSCAPE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_controller_feedback)

        // The cast fails if the activity is started without this extra, so callers should go
        // through startForMeeting or startForSettings.
        fragmentType = intent.getSerializableExtra("extra_fragment_type") as FragmentType
        orientation = resources.configuration.orientation
        showFragment(fragmentType)
        keyboardHelper.adjustForKeyboard(this)
    }

    enum class FragmentType {
        MEETING, SETTING
    }

    private fun showFragment(type: FragmentType) {
        val fragment: Fragment = when (type) {
            FragmentType.SETTING -> {
                // The done listener is set again on every showFragment call, so it always belongs
                // to the fragment created in that call.
                requireViewById<TextView>(R.id.done).setOnClickListener { finish() }
                SettingFeedbackFragment()
            }
            FragmentType.MEETING -> {
                val meetingId = intent.getStringExtra("extra_meeting_id") ?: ""
                val shouldHideAudioAndVideoIssue = intent.getBooleanExtra("extra_should_hide_audio_and_video_issue", false)
                // Keep the previous selection when the fragment is rebuilt
                val meetingFeedbackFragment = MeetingFeedbackFragment.newInstance(meetingId, shouldHideAudioAndVideoIssue, (currentFragment as? MeetingFeedbackFragment)?.score
                        ?: 0)
                // The score is read when the button is clicked, from the newest fragment, so it
                // reflects the selection made after any rebuild.
                requireViewById<TextView>(R.id.done).setOnClickListener {
                    MeetingEventTracker.trackScore(this, meetingFeedbackFragment.score)
                    finish()
                }
                meetingFeedbackFragment
            }
        }
        // replace removes whatever fragment is already in the container, so a rebuild leaves only
        // the new one.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
    }

    override fun getCurrentFragment() = supportFragmentManager.findFragmentById(R.id.fragment_container)

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val background = requireViewById<ConstraintLayout>(R.id.feedback_background)
            // Only ACTION_DOWN is checked, so each gesture hides the keyboard once; the event is
            // still passed on to super.
            if (keyboardHelper.isOutsideView(background, ev)) {
                (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(background?.windowToken, 0)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onResume() {
        super.onResume()
        // Paired with leaveBlockAttractModeScreen in onPause, so every enter call gets a matching
        // leave.
        ScreenSaverManager.enterBlockAttractModeScreen()
    }

    override fun onPause() {
        super.onPause()
        ScreenSaverManager.leaveBlockAttractModeScreen()
        // Leaving the screen ends it rather than keeping it in the back stack, so coming back
        // needs a fresh start call.
        finish()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Rebuild the fragment when the orientation changes
        if (newConfig.orientation != orientation) {
            orientation = newConfig.orientation
            showFragment(fragmentType)
        }
        super.onConfigurationChanged(newConfig)
    }
}
