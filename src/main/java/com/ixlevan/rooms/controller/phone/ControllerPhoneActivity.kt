/*
 * Hosts the controller's phone screens, swapping a dialpad fragment and a calling fragment in one
 * container. onCreate reads the launch extras: a recover flag and, for third-party dial-in,
 * meeting info as a JSON string. If that info does not parse, the dial-in flag is cleared. The
 * activity then builds a PhoneCallPresenter with itself and any meeting info, starts it, and stops
 * it in onDestroy or when onNewIntent replaces it. Through the CallScreenHost methods, callers
 * move between dialpad, calling screen and finishing, and the companion launchers write the extras
 * that onCreate reads.
 */
package com.ixlevan.rooms.controller.phone

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.selvedex.tracking.event.TrackingEvent
import com.selvedex.provider.ProviderHolder
import com.selvedex.uikit.util.Logger2
import com.google.gson.Gson
import com.ixlevan.rooms.common.base.AbstractRoomsActivity
import com.ixlevan.rooms.common.call.CallListener
import com.ixlevan.rooms.common.meeting.upcoming.ThirdPartyMeetingInfo
import com.ixlevan.rooms.common.role.fromJsonOrNull
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.connection.ShowHomeView
import com.ixlevan.rooms.controller.screensaver.AttractModeController

class ControllerPhoneActivity : AbstractRoomsActivity(), ProviderHolder, CallListener,
    ShowHomeView, CallScreenHost {

    /**
     * Assigned in onCreate; onNewIntent and onDestroy call stop on it, so they depend on onCreate
     * having run first.
     */
    private lateinit var phoneDialpadPresenter: PhoneCallPresenter

    /**
     * Created in onCreate; dispatchTouchEvent sends it every touch.
     */
    private var screenSaverController: AttractModeController? = null
    /**
     * Passed to PhoneCallingFragment.newInstance when the calling screen is shown.
     */
    private var isFromRecover = false
    private var isThirdPartyDialIn = false
    private var thirdPartyDialInInfo: String? = null
    private var meetingInfo: ThirdPartyMeetingInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_controller_phone)
        screenSaverController = AttractModeController(this)

        // The Elvis covers a null intent, and a missing extra also defaults to false.
        isFromRecover = intent?.getBooleanExtra("is_from_recover", false) ?: false
        isThirdPartyDialIn = intent?.getBooleanExtra("is_3rd_party_dial_in", false) ?: false
        if (isThirdPartyDialIn) {
            thirdPartyDialInInfo = intent?.getStringExtra("3rd_party_dial_in_info")
            meetingInfo = Gson().fromJsonOrNull<ThirdPartyMeetingInfo>(
                thirdPartyDialInInfo,
                ThirdPartyMeetingInfo::class.java
            )
            // A null result resets the flag, so isThirdPartyDialIn reports false and the presenter
            // is given null meeting info.
            if (meetingInfo == null) {
                isThirdPartyDialIn = false
            }
        }

        // Built only after meetingInfo is settled, so a plain launch or a failed parse passes null
        // here.
        phoneDialpadPresenter = PhoneCallPresenter(this, meetingInfo)
        phoneDialpadPresenter.start()

        requireViewById<TextView>(R.id.backToHome)
            .setOnClickListener {
                // Goes through the finish override below, so the exit animation plays.
                finish()
            }
    }

    /**
     * A reused instance gets a fresh presenter with no meeting info, so extras on the new intent
     * are not read; the previous presenter is stopped before it is replaced.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Recreate the presenter without third-party meeting info
        phoneDialpadPresenter.stop()
        phoneDialpadPresenter = PhoneCallPresenter(this, null)
        phoneDialpadPresenter.start()
    }

    /**
     * Names this screen for tracking under the "Phone" category.
     */
    override fun getProvider(): TrackingEvent {
        return TrackingEvent("Phone", "RCV_RoomsController_callingScreen")
    }

    override fun showCallingScreen(show: Boolean) {
        with(requireViewById<TextView>(R.id.backToHome)) {
            visibility = View.GONE
        }

        // The tag lookup keeps repeated calls from stacking a second calling fragment, while the
        // back button is still hidden on every call.
        if (supportFragmentManager.findFragmentByTag(CALLING_FRAGMENT_TAG) == null) {
            supportFragmentManager.beginTransaction().apply {
                this.replace(
                    R.id.fragmentContainer,
                    PhoneCallingFragment.newInstance(isFromRecover),
                    CALLING_FRAGMENT_TAG
                )
            }.commit()
        }
    }

    override fun close() {
        with(requireViewById<TextView>(R.id.backToHome)) {
            visibility = View.VISIBLE
        }
        // Returning to the dialpad replaces whatever is in the container, including the calling
        // fragment; a call can end while another screen covers this one (state already saved).
        supportFragmentManager.beginTransaction().apply {
            // A new dialpad fragment is created each time, so earlier dialpad state is not kept.
            this.replace(R.id.fragmentContainer, PhoneDialpadFragment())
        }.commitAllowingStateLoss()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Runs before normal dispatch, so the screensaver controller also sees touches that child
        // views consume.
        screenSaverController?.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onDestroy() {
        // Stopped before super.onDestroy, while the activity is still in place.
        phoneDialpadPresenter.stop()
        super.onDestroy()
    }

    override fun finish() {
        super.finish()
        // Every exit path (back button, closeScreen) comes through here, so leaving always uses
        // phone_screen_exit with no enter animation for the screen underneath.
        overridePendingTransition(0, R.anim.phone_screen_exit)
    }

    /**
     * Reflects the flag after onCreate's parse check, not just the raw extra.
     */
    override fun isThirdPartyDialIn() = isThirdPartyDialIn

    override fun closeScreen() {
        finish()
    }

    companion object {
        private const val CALLING_FRAGMENT_TAG = "calling_fragment_tag"
        private const val TAG = "ControllerPhoneActivity"

        /**
         * For example, show(activity) writes is_from_recover=false and is_3rd_party_dial_in=false,
         * so onCreate never reads dial-in info.
         */
        fun show(activity: Activity, isRecover: Boolean = false) {
            Logger2.i(TAG, "(ControllerPhoneActivity.kt:137) show isRecover $isRecover")

            val intent = Intent(activity, ControllerPhoneActivity::class.java)
            intent.putExtra("is_from_recover", isRecover)
            intent.putExtra("is_3rd_party_dial_in", false)
            activity.startActivity(intent)
            // Plays the phone enter animation for this activity, with none for the calling
            // activity.
            activity.overridePendingTransition(R.anim.phone_screen_enter, 0)
        }

        fun showThirdPartyDialIn(
            activity: Activity,
            meetingInfo: ThirdPartyMeetingInfo,
            isRecover: Boolean = false
        ) {
            Logger2.i(
                TAG,
                "(ControllerPhoneActivity.kt:147) show3rdPartyDialIn Show3rdPartyDialIn number:${meetingInfo.dialInNumber}"
            )

            val intent = Intent(activity, ControllerPhoneActivity::class.java)
            intent.putExtra("is_from_recover", isRecover)
            intent.putExtra("is_3rd_party_dial_in", true)

            // Serialized with Gson so the string extra can be parsed back into
            // ThirdPartyMeetingInfo in onCreate.
            val meetingInfoString = Gson().toJson(meetingInfo)
            intent.putExtra("3rd_party_dial_in_info", meetingInfoString)
            activity.startActivity(intent)

            activity.overridePendingTransition(R.anim.phone_screen_enter, 0)
        }
    }
}
