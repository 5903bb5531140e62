/*
 * Full-screen phone screen for incoming and outgoing calls, driven by a softphone presenter that
 * calls back through the PhoneCallView methods. onCreate reads the direction extra, builds the
 * first UI and tone players, then asks the presenter to start the call. Later call-state callbacks
 * stop the ringing, update the caller text and background, start the breathing animation once on
 * connect, and finish the activity on disconnect. Ringing, DTMF tones and the in-call
 * voice-command block are all released or lifted in onDestroy.
 */
package com.ixlevan.rooms.host.phone

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.facebook.imagepipeline.common.ResizeOptions
import com.selvedex.core.rcf.CallDetail
import com.selvedex.core.rcf.CallState
import com.selvedex.core.rcf.ContactInfo
import com.selvedex.uikit.util.ColorUtil
import com.selvedex.uikit.util.Logger2
import com.selvedex.widgets.image.AvatarType
import com.selvedex.widgets.image.AvatarView
import com.ixlevan.rooms.common.animation.BreatheAnimations
import com.ixlevan.rooms.common.banner.BannerController
import com.ixlevan.rooms.common.meeting.upcoming.ThirdPartyMeetingInfo
import com.ixlevan.rooms.common.meeting3.CallStatus
import com.ixlevan.rooms.common.voicecommand.VoiceCommandFlag
import com.ixlevan.rooms.common.voicecommand.VoiceCommandManager
import com.ixlevan.rooms.common.widget.BreatheView
import com.ixlevan.rooms.host.BaseMultiDisplayActivity
import com.ixlevan.rooms.host.R

open class HostPhoneActivity : BaseMultiDisplayActivity(), PhoneCallView {

    companion object {

        private const val TAG = "PhoneActivity"

        /**
         * Starts the screen with the direction flag that onCreate and onNewIntent read back; a
         * missing extra is read as an incoming call.
         */
        fun start(context: Context, isOutgoing: Boolean) {
            val intent = Intent(context, HostPhoneActivity::class.java)
            intent.putExtra("is_out_going_call", isOutgoing)
            context.startActivity(intent)
        }
    }

    private var ringtonePlayer: IncomingPhoneCallPlayer? = null

    private var toneGenerator: ToneGenerator? = null

    /**
     * True once the caller line shows a contact name or a meeting title. While it is false, the
     * connecting state retries the name from the call detail.
     */
    private var hasMeetingInfo = false

    private var isAnimationStarted = false

    /**
     * onCreate overwrites this from the intent, so a launch without the extra ends up false, not
     * true.
     */
    private var isOutgoing: Boolean = true

    private val presenter = SoftphonePresenter(this, this)

    override fun getSecondaryActivityClass(): Class<out Activity>? {
        return SecondaryPhoneActivity::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_host_phone)
        setBannerController(BannerController(293), CameraEventPresenter())
        setInPhoneCallVoiceCommand(true)
        // isOutgoing must be set before updateCallUi, which branches on it. updateCallUi also
        // creates the tone players, so they exist before the presenter starts the call.
        isOutgoing = intent.getBooleanExtra("is_out_going_call", false)
        updateCallUi()
        presenter.startCall()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only the flag is refreshed here; the UI built in onCreate is not redrawn.
        isOutgoing = intent?.getBooleanExtra("is_out_going_call", false) ?: false
    }

    private fun updateCallUi() {
        // Outgoing calls start the breathing view on the phone background colour. Incoming calls
        // show the incoming label over black at 70% alpha, with the breathing view in the calling
        // state.
        if (isOutgoing) {
            findViewById<BreatheView>(R.id.breatheView)!!.start()
            findViewById<ConstraintLayout>(R.id.phoneContainer)!!.background =
                ColorDrawable(ContextCompat.getColor(this, R.color.phone_background))
        } else {
            findViewById<TextView>(R.id.callingState)!!.text = getString(R.string.incoming_call)
            findViewById<ConstraintLayout>(R.id.phoneContainer)!!.background = ColorDrawable(ColorUtil.withAlpha(Color.BLACK, 0.7f))
            findViewById<BreatheView>(R.id.breatheView)!!.setCallState(CallStatus.CALLING)
        }
        initTones()
    }

    /**
     * Initialize tones
     */
    open fun initTones() {
        ringtonePlayer = IncomingPhoneCallPlayer()
        // DTMF tones play on the DTMF stream at volume 80 on ToneGenerator's 0 to 100 scale.
        toneGenerator = ToneGenerator(AudioManager.STREAM_DTMF, 80)
    }

    override fun onResume() {
        super.onResume()
        // Only incoming calls ring, and only while the presenter reports the call as idle, so
        // coming back to the screen after answering does not restart the ringtone.
        if (!isOutgoing) {
            if (presenter.isCallIdle()) {
                Logger2.d(TAG, "(HostPhoneActivity.kt:89) onResume " + "playRinging $this")
                ringtonePlayer?.playRinging()
            }
        }
    }

    override fun showContactMatch(contactInfo: ContactInfo, meetingInfo: ThirdPartyMeetingInfo?) {
        val avatar = contactInfo.avatarUrl
        Logger2.d(TAG, "(HostPhoneActivity.kt:96) updateContactInfo " + "updateContactInfo $contactInfo")
        // If there is no URL and the contact is a room extension, the room avatar is shown. If
        // there is no URL otherwise, the default avatar is shown. A URL is loaded at 500x500, with
        // the default avatar as the failure image.
        if (avatar.isNullOrEmpty() && contactInfo.isRoomExtension) {
            // rooms avatar
            findViewById<AvatarView>(R.id.avatarView)!!.setAvatarImage(ContextCompat.getDrawable(this, R.drawable.room_avatar))
        } else if (avatar.isNullOrEmpty()) {
            // default avatar
            findViewById<AvatarView>(R.id.avatarView)!!.setAvatarImage(ContextCompat.getDrawable(this, R.drawable.default_avatar))
        } else {
            findViewById<AvatarView>(R.id.avatarView)!!.setAvatarWithOptions(
                AvatarType.INDIVIDUAL_AVATAR, avatar,
                contactInfo.name, 0L, ResizeOptions(500, 500)
            )
            findViewById<AvatarView>(R.id.avatarView)!!.hierarchy.setFailureImage(ContextCompat.getDrawable(this, R.drawable.default_avatar))
        }

        // Contact name
        val name = contactInfo.name.ifEmpty { presenter.getContactName() }
        // An empty contact name falls back to the presenter's contact name before the caller line
        // is chosen.
        showCallerName(name, contactInfo.number, meetingInfo)
    }

    protected open fun setInPhoneCallVoiceCommand(enabled: Boolean) {
        VoiceCommandManager.instance.setBlockType(VoiceCommandFlag.IN_PHONE_CALL, enabled)
    }

    private fun showCallerName(name: String, number: String, meetingInfo: ThirdPartyMeetingInfo?) {
        val callNumber = presenter.formatPhoneNumber(number)
        // Meeting info takes priority over the contact: the title goes in the name line and the
        // dial-in number goes below it. With no meeting and an empty name, as for an unknown
        // caller, the formatted number takes the name line, the second line is hidden and
        // hasMeetingInfo stays false.
        if (meetingInfo != null) {
            hasMeetingInfo = true
            findViewById<TextView>(R.id.callingName)!!.text = meetingInfo.meetingTitle
            findViewById<TextView>(R.id.callingNumber)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.callingNumber)!!.text = meetingInfo.displayRichDialInNumber
        } else if (name.isEmpty()) {
            hasMeetingInfo = false
            findViewById<TextView>(R.id.callingName)!!.text = callNumber
            findViewById<TextView>(R.id.callingNumber)!!.visibility = View.INVISIBLE
        } else {
            hasMeetingInfo = true
            findViewById<TextView>(R.id.callingName)!!.text = name
            findViewById<TextView>(R.id.callingNumber)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.callingNumber)!!.text = callNumber
        }
    }

    override fun showCallDetailWithMeeting(callDetail: CallDetail, meetingInfo: ThirdPartyMeetingInfo?) {
        Logger2.d(TAG, "(HostPhoneActivity.kt:149) phoneCallStateChange " + "phoneCallStateChange $callDetail")
        val callState = callDetail.state
        // A null state is ignored, and so are states other than the four handled below.
        callState?.let {
            when (it) {
                CallState.CONNECTING -> {
                    ringtonePlayer?.stopRinging()
                    findViewById<TextView>(R.id.callingState)!!.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.callingNumber)!!.setTextColor(ContextCompat.getColor(this, R.color.calling_number_connecting))
                    findViewById<TextView>(R.id.callingState)!!.text = getString(R.string.connecting)
                    // The name is refreshed only when the first lookup gave no name or meeting,
                    // using the contact name and number carried by the call detail.
                    if (!hasMeetingInfo) {
                        Logger2.d(TAG, "(HostPhoneActivity.kt:163) phoneCallStateChange " + "phoneCallStateChange ${callDetail.extraInfo}")
                        showCallerName(callDetail.contactName, callDetail.phoneNumber, meetingInfo)
                    }
                }
                CallState.CONNECTED -> {
                    Logger2.d(TAG, "(HostPhoneActivity.kt:168) phoneCallStateChange " + "isOutGoing $isOutgoing")
                    ringtonePlayer?.stopRinging()
                    val bgColor = ContextCompat.getColor(this, R.color.phone_background)
                    findViewById<ConstraintLayout>(R.id.phoneContainer)!!.background = ColorDrawable(ColorUtil.withAlpha(bgColor, 1f))
                    findViewById<BreatheView>(R.id.breatheView)!!.setCallState(CallStatus.CALL_ON)
                    findViewById<TextView>(R.id.callingState)!!.text = getString(R.string.call_connected)
                    // The flag stops repeated CONNECTED updates from starting a second breathing
                    // animation.
                    if (!isAnimationStarted) {
                        isAnimationStarted = true
                        BreatheAnimations.startBreathing(findViewById<BreatheView>(R.id.breatheView)!!, findViewById<AvatarView>(R.id.avatarView)!!)
                    }
                }
                CallState.DISCONNECTING,
                CallState.DISCONNECTED -> {
                    endCall()
                }
                else -> {
                }
            }
        }
    }

    private fun endCall() {
        ringtonePlayer?.stopRinging()
        finish()
    }

    /**
     * Any detail delivered through this callback ends the screen, whatever its state.
     */
    override fun showCallDetail(callDetail: CallDetail) {
        ringtonePlayer?.stopRinging()
        finish()
    }

    override fun onPause() {
        super.onPause()
        stopTone()
    }

    private fun playTone(key: Char) {
        val toneType = when {
            // Digits map through their numeric value to the matching TONE_DTMF_0 to TONE_DTMF_9
            // constants, '#' and '*' map to the pound and star tones, and any other key maps to
            // -1.
            Character.isDigit(key) -> Character.getNumericValue(key)
            key == '#' -> ToneGenerator.TONE_DTMF_P
            key == '*' -> ToneGenerator.TONE_DTMF_S
            else -> -1
        }
        Logger2.d(TAG, "(HostPhoneActivity.kt:215) playTone " + "playTone key $toneType")
        toneGenerator?.startTone(toneType, 100) // 100ms
    }

    private fun stopTone() {
        toneGenerator?.stopTone()
    }

    override fun onDigitPressed(key: Char) {
        playTone(key)
    }

    override fun setMuted(isMute: Boolean) {
        // Posting to the view runs the visibility change on the UI thread, so the caller does not
        // need to be on it.
        findViewById<ImageView>(R.id.muteIndicator)!!.post(object : Runnable {
            override fun run() {
                findViewById<ImageView>(R.id.muteIndicator)!!.visibility = if (isMute) View.VISIBLE else View.GONE
            }
        })
    }

    override fun onDestroy() {
        // Lifts the voice-command block and ends the call before releasing the tone generator and
        // ringtone player, then lets the base class finish destruction.
        setInPhoneCallVoiceCommand(false)
        presenter.endCall()
        toneGenerator?.release()
        ringtonePlayer?.releaseMediaPlayer()
        super.onDestroy()
    }
}
