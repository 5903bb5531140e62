/*
 * Drives the in-call screen of a phone call. On construction it subscribes to the audio and call
 * services and turns off ringtone autoplay; dispose removes each registration and turns autoplay
 * back on, so dispose must be called when the screen goes away. Call state arrives through
 * onCallAdded, which starts a main-looper timer on CONNECTED and stops it on disconnect states or
 * errors, and each tick shows the elapsed time through view.showNumber. initCallAndContact replays
 * the current call and device state into the view, and the inner audio listener keeps speaker,
 * microphone and volume in step afterwards.
 */
package com.ixlevan.rooms.controller.phone

import android.os.Looper
import com.selvedex.core.rcf.CallDetail
import com.selvedex.core.rcf.CallState
import com.selvedex.core.rcf.ContactInfo
import com.selvedex.core.rcv.DeviceType
import com.selvedex.core.rcv.EHardwareActiontype
import com.selvedex.core.rcv.IHardwareInfo
import com.selvedex.uikit.util.Logger2
import com.selvedex.uikit.util.MainThreadTimer
import com.selvedex.uikit.util.TimeUtil
import com.google.gson.Gson
import com.ixlevan.rooms.common.call.BooleanCallback
import com.ixlevan.rooms.common.call.CallDetailCallback
import com.ixlevan.rooms.common.call.CallDetailListener
import com.ixlevan.rooms.common.call.ContactInfoCallback
import com.ixlevan.rooms.common.meeting.upcoming.ThirdPartyMeetingInfo
import com.ixlevan.rooms.common.role.fromJsonOrNull
import com.ixlevan.rooms.controller.audio.AudioListener
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.platform.impl.device.isActionSupported

internal class PhoneCallingPresenter(
    private val view: DialpadView2,
    private val recovering: Boolean
) : ContactInfoCallback,
    BooleanCallback,
    CallDetailCallback,
    CallDetailListener {
    private val audioService = ControllerServiceLocator.audioService
    private val callService = ControllerServiceLocator.callService
    private val audioListener = AudioDeviceListener()

    /**
     * Epoch seconds that the elapsed count is measured from. startTimer sets it, and elapsedTime
     * moves it forward when it lies in the future.
     */
    private var startElapsedTime = currentTimeSeconds()
    /**
     * Last value the timer drew. Starting at -1 makes the first tick always draw, because
     * elapsedTime is never negative.
     */
    private var lastElapsedTime = -1L
    /**
     * Whole seconds since startElapsedTime. A negative result resets the start to now and yields
     * 0, so the display restarts from zero instead of showing a negative time. For example, a
     * start of 1000 with now at 995 moves the start to 995.
     */
    private val elapsedTime: Long
        get() {
            val elapsed = currentTimeSeconds() - startElapsedTime
            if (elapsed < 0) {
                startElapsedTime = currentTimeSeconds()
                return 0
            }
            return elapsed
        }

    private fun currentTimeSeconds(): Long = System.currentTimeMillis() / 1000

    /**
     * A tick redraws only when the whole-second value differs from the last one drawn, so several
     * ticks within one second update the view once.
     */
    private val timer =
        MainThreadTimer(Looper.getMainLooper()) {
            if (lastElapsedTime != elapsedTime) {
                lastElapsedTime = elapsedTime
                view.showNumber(TimeUtil.formatElapsedTime(elapsedTime))
            }
        }

    /**
     * Parsed once at construction from the current call's extraInfo, so later changes to the call
     * don't update it.
     */
    val meetingInfo: ThirdPartyMeetingInfo? =
        Gson().fromJsonOrNull(callService.currentCall?.extraInfo, ThirdPartyMeetingInfo::class.java)

    /**
     * Each registration here has a matching removal in dispose, and ringtone autoplay stays off
     * while this presenter is alive.
     */
    init {
        audioService.addListener(audioListener)
        callService.setAutoPlayRingtone(false)
        callService.addPhoneCallRecoverListener(this)
        callService.addContactMatchListener(this)
        callService.addCallErrorListener(this)
        callService.addMuteStateListener(this)
    }

    fun initCallAndContact() {
        // Runs a call already in progress through the same state handling as live updates; for
        // example, a CONNECTED call starts the timer.
        callService.currentCall?.let { onCallAdded(it) }
        // A contact that is already matched is shown at once. Otherwise a match by the call's
        // number is requested, and its result arrives through onContactInfo.
        callService.matchedContact?.let {
            view.showContact(it)
        } ?: callService.currentCall?.phoneNumber?.let {
            callService.matchContactByPhoneNumber(it)
        }
        // The button's enabled state follows the service's current muted flag, the same way
        // refreshCall sets it.
        view.setCallButtonEnabled(callService.muted)
        val microphone = audioService.getActivatedDevice(DeviceType.MICROPHONE) != null
        // True only when an activated speaker exists and supports the VOLUME action; with no
        // speaker it is false.
        val speakerMuted = audioService.getActivatedDevice(DeviceType.SPEAKER)?.let {
            it.isActionSupported(EHardwareActiontype.VOLUME)
        } ?: false
        Logger2.info(
            TAG,
            "mic $microphone speaker $speakerMuted"
        )
        // These two calls use the same rules the audio listener applies when the selected devices
        // change later.
        view.setMuted(speakerMuted)
        view.setLoading(microphone)
    }

    override fun onContactInfo(info: ContactInfo) {
        view.showContact(info)
    }

    val contactName: String? get() = callService.currentCall?.contactName

    fun formatNumber(num: String): String {
        return callService.formatPhoneNumber(num)
    }

    /**
     * currValue is a percentage scaled to a fraction, so 75 becomes 0.75. The boolean result of
     * the update sets the backspace visibility.
     */
    fun setSpeakerVolume(currValue: Int) {
        ControllerServiceLocator.audioService.updateVolume(
            DeviceType.SPEAKER,
            1F * currValue / 100,
            false
        ) { result ->
            Logger2.info(TAG, "onUpdateSpeakerVolumeResult $result")
            view.setBackspaceVisible(result)
        }
    }

    fun sendDtmf(number: String) {
        Logger2.info(TAG, "sendDTMFNumber $number")
        callService.sendDigits(number)
    }

    /**
     * A running timer is left alone, so a repeated CONNECTED report or a recovery doesn't reset
     * the shown duration.
     */
    private fun startTimer() {
        if (timer.isRunning) {
            Logger2.warn(TAG, "timer is running, will not reset when recover")
            return
        }
        stopTimer()
        // When recovering, counting starts from the call's connectedTime, which must be in epoch
        // seconds like currentTimeSeconds. If there is no call or no connected time, it falls back
        // to now, so the count starts at 0.
        startElapsedTime = if (recovering) {
            callService.currentCall?.connectedTime ?: currentTimeSeconds()
        } else {
            currentTimeSeconds()
        }
        timer.start(500L)
    }

    private fun stopTimer() {
        if (timer.isRunning) {
            timer.stop()
        }
    }

    fun refreshCall() {
        // Toggles the phone call mute, then reads the service's muted flag back for the button.
        callService.togglePhoneCallMute()
        view.setCallButtonEnabled(callService.muted)
    }

    /**
     * The timer is stopped before the call ends, so the duration stops changing.
     */
    fun endCall() {
        stopTimer()
        callService.endCall()
        view.showError()
    }

    fun dispose() {
        stopTimer()
        audioService.removeListener(audioListener)
        callService.setAutoPlayRingtone(true)
        callService.removePhoneCallRecoverListener(this)
        callService.removeContactMatchListener(this)
        callService.removeCallErrorListener(this)
        callService.removeMuteStateListener(this)
    }

    override fun onEnabledChanged(enabled: Boolean) {
        view.setCallButtonEnabled(enabled)
    }

    /**
     * Only the four listed states change the view, and any other state is ignored. CONNECTED may
     * be reported more than once, which startTimer tolerates.
     */
    override fun onCallAdded(callDetail: CallDetail) {
        when (callDetail.state) {
            CallState.CONNECTING -> {
                view.clearInput()
            }

            CallState.CONNECTED -> {
                view.showCallConnecting()
                startTimer()
            }

            CallState.DISCONNECTING -> {
                stopTimer()
                view.hideDialpad()
            }

            CallState.DISCONNECTED -> {
                stopTimer()
                view.showError()
            }

            else -> {

            }
        }
    }

    /**
     * Only a null detail is handled: it ends the call and shows the error view. A non-null detail
     * changes nothing here.
     */
    override fun onCallRemoved(callDetail: CallDetail?) {
        if (callDetail == null) {
            Logger2.error(
                TAG,
                ("onPhoneCallRecover null, host have recover so quit call")
            )
            endCall()
            view.showError()
        }
    }

    /**
     * Every reported error stops the timer. Code 1003 brings back the keypad, and every other code
     * hides the call controls.
     */
    override fun onCallDetail(callDetail: CallDetail?, errorCode: Int, errorMessage: String?) {
        stopTimer()
        if (errorCode == 1003) {
            view.showKeypad()
        } else {
            view.hideCallControls()
        }
    }

    companion object {
        private const val TAG = "PhoneDialpadPresenter"
    }

    /**
     * After initCallAndContact, this listener keeps the view in step with device changes using the
     * same speaker and microphone rules.
     */
    private inner class AudioDeviceListener : AudioListener {
        override fun onSelectedDeviceChanged(type: DeviceType, device: IHardwareInfo?) {
            Logger2.info(TAG, "type $type devices $device")
            when (type) {
                DeviceType.SPEAKER -> view.setMuted(device?.isActionSupported(EHardwareActiontype.VOLUME)
                    ?: false)
                DeviceType.MICROPHONE -> view.setLoading(device != null)
                else -> {}
            }
        }

        override fun onVolumeChanged(type: DeviceType, value: Float) {
            Logger2.info(TAG, "type $type value $value")
            when (type) {
                DeviceType.SPEAKER -> {
                    // The volume arrives as a fraction and is shown as a truncated percentage, so
                    // 0.427 becomes 42.
                    view.showVolume((value * 100).toInt())
                }

                else -> {}
            }
        }
    }
}
