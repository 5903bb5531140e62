/*
 * Drives the phone-call screen for a softphone call. The presenter registers five listeners with
 * the host call service as soon as it is built. It forwards call detail, contact match, digit and
 * mute events to the PhoneCallView and posts banner events. startCall shows the current call, sets
 * up mute, the hardware listener and the volume. endCall undoes the audio route, the mute, the
 * ringtone setting and all five listener registrations, so the presenter stops receiving call
 * service events after it.
 */
package com.ixlevan.rooms.host.phone

import android.content.Context
import com.selvedex.core.common.EConnectionNotificationStatus
import com.selvedex.core.common.IConnectionNotificationUiControllerDelegate
import com.selvedex.core.common.NetworkStatus
import com.selvedex.core.rcf.CallDetail
import com.selvedex.core.rcf.CallState
import com.selvedex.core.rcf.ContactInfo
import com.selvedex.core.rcv.RcvEventName
import com.selvedex.uikit.util.Logger2
import com.ixlevan.audio.AudioRouteUtils
import com.ixlevan.audio.AudioRouteUtils.AudioRoute2
import com.ixlevan.audio.AudioRouteUtils.AudioUsage
import com.ixlevan.rooms.common.banner.BannerEventManager
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.meeting.upcoming.ThirdPartyMeetingInfo
import com.ixlevan.rooms.common.meeting.upcoming.getThirdPartyMeetingInfo
import com.ixlevan.rooms.common.call.BooleanCallback
import com.ixlevan.rooms.common.call.CallDetailCallback
import com.ixlevan.rooms.common.call.CallDetailListener
import com.ixlevan.rooms.common.call.CallListener
import com.ixlevan.rooms.common.call.ContactInfoCallback
import com.ixlevan.rooms.common.call.StringPairCallback
import com.ixlevan.rooms.host.call.HostServices
import com.ixlevan.rooms.platform.api.IAudioListener
import com.ixlevan.rooms.platform.api.MicCapability
import com.ixlevan.rooms.platform.api.SpeakerCapability
import com.ixlevan.rooms.platform.impl.PlatformSelector

class SoftphonePresenter (private val context: Context,
                          private val view: PhoneCallView): CallListener, ContactInfoCallback,
        BooleanCallback, CallDetailCallback, CallDetailListener, StringPairCallback {

    /**
     * Cached from the latest call detail so that a contact match arriving later is shown with the
     * same meeting info.
     */
    private var currentMeetingInfo: ThirdPartyMeetingInfo? = null
    /**
     * Registered in startCall and unregistered in endCall.
     */
    private val audioListener = HardwareMuteListener()
    private val connectionDelegate = ConnectionNotificationDelegate()
    /**
     * Its delegate below turns network status changes into the host network banner.
     */
    private val connectionController = RoomsUiControllers
            .createConnectionNotificationUiController(connectionDelegate, view)
    private val callService = HostServices.callService

    /**
     * Registration happens at construction, and endCall is the only place these listeners are
     * removed.
     */
    init {
        callService.addVideoCallListener(this)
        callService.addPhoneCallRecoverListener(this)
        callService.addContactMatchListener(this)
        callService.addCallListener(this)
        callService.addMuteStateListener(this)
    }

    companion object {
        private const val TAG = "SoftphonePresenter"
    }

    fun startCall() {
        // With no current call, only the ringtone, banner, mute and volume steps below run.
        callService.currentCall?.let { detail ->
            val thirdPartyMeetingInfo = detail.getThirdPartyMeetingInfo(context)
            currentMeetingInfo = thirdPartyMeetingInfo
            view.showCallDetailWithMeeting(detail, thirdPartyMeetingInfo)
            callService.requestContactMatch(detail.phoneNumber)
            handleCallConnected(detail)
        }
        // Automatic ringtone playback stays off while this screen handles the call, and endCall
        // turns it back on.
        callService.setAutoPlayRingtone(false)
        BannerEventManager.instance.postEventWithFlag(RcvEventName.SOFTPHONE_RECEIVE_INCOMING_CALL, true)
        // reset mute state
        PlatformSelector.audioController?.setMicrophoneMute(false)
        PlatformSelector.audioController?.registerAudioListener(audioListener)
        // update current speaker volume
        HostServices.audioService.requestSpeakerVolume()
    }

    fun formatPhoneNumber(num:String) = callService.formatPhoneNumber(num)

    fun getContactName(): String {
        return callService.currentCall?.contactName ?: ""
    }

    fun isCallIdle(): Boolean {
        // No current call counts as idle.
        return callService.currentCall?.let { it.state == CallState.IDLE } ?: true
    }


    override fun onRetry() {
        BannerEventManager.instance.postEventWithFlag(RcvEventName.SOFTPHONE_RECEIVE_INCOMING_CALL, true)
    }

    override fun onCallAdded(callDetail: CallDetail) {
        Logger2.i(TAG, "(SoftphonePresenter.kt:85) onPhoneCallStateChanged callDetail $callDetail")
        val thirdPartyMeetingInfo = callDetail.getThirdPartyMeetingInfo(context)
        currentMeetingInfo = thirdPartyMeetingInfo
        view.showCallDetailWithMeeting(callDetail, thirdPartyMeetingInfo)
        handleCallConnected(callDetail)
        // The flag follows call state: false is posted only for RECONNECTING, while every other
        // state posts true, as endCall does too.
        if (callDetail.state == CallState.RECONNECTING) {
            // if network reconnect, set network not reachable
            BannerEventManager.instance.postEventWithFlag(RcvEventName.HOST_NETWORK_UNAVALIBLE, false)
        } else {
            BannerEventManager.instance.postEventWithFlag(RcvEventName.HOST_NETWORK_UNAVALIBLE, true)
        }
    }

    /**
     * Only a CONNECTED call gets managed-call handling and the speaker route. It is called from
     * both startCall and onCallAdded, so a call that is already connected when the screen opens is
     * routed as well.
     */
    private fun handleCallConnected(callDetail: CallDetail) {
        if (callDetail.state == CallState.CONNECTED) {
            HostServices.bleConnectionService.handleManagedCall()
            routeAudioToSpeaker()
        }
    }

    override fun onContactInfo(contactInfo: ContactInfo) {
        Logger2.i(TAG, "(SoftphonePresenter.kt:110) onContactMatched onContactMatched $contactInfo")
        view.showContactMatch(contactInfo, currentMeetingInfo)
    }

    /**
     * A null detail leaves the view unchanged.
     */
    override fun onCallDetail(callDetail: CallDetail?, errorCode: Int, errorMessage: String?) {
        callDetail?.let {
            view.showCallDetail(it)
        }
    }

    /**
     * Routes VoIP call audio to the built-in speaker.
     */
    private fun routeAudioToSpeaker() {
        AudioRouteUtils.getInstance().setAudioRoute(AudioUsage.AUDIO_USAGE_VOIP_CALL, AudioRoute2.BUILT_IN_SPEAKER, false)
    }

    /**
     * The managed call is handled and the audio route is reset first. The banner flag, microphone
     * mute and ringtone setting then go back to the values used outside a call, and the listeners
     * registered in init and startCall are removed last.
     */
    fun endCall() {
        HostServices.bleConnectionService.handleManagedCall()
        AudioRouteUtils.getInstance().resetAudioRoute(AudioUsage.AUDIO_USAGE_VOIP_CALL)
        BannerEventManager.instance.postEventWithFlag(RcvEventName.HOST_NETWORK_UNAVALIBLE, true)
        PlatformSelector.audioController?.setMicrophoneMute(false)
        PlatformSelector.audioController?.unregisterAudioListener(audioListener)
        callService.setAutoPlayRingtone(true)
        callService.removeCallListener(this)
        // Removes the video call listener registered in init.
        callService.removeVideoCallListener(this)
        callService.removeContactMatchListener(this)
        callService.removePhoneCallRecoverListener(this)
        callService.removeMuteStateListener(this)
    }

    override fun onValues(callId: String, digits: String) {
        // When there is no current call the id is null and never equals callId, so the event is
        // dropped. For the current call, digits "123" puts only '3' on the dialpad.
        val currentCallId = callService.currentCall?.id
        if (callId != currentCallId) {
            Logger2.d(TAG, "(SoftphonePresenter.kt:150) onSendDigits Wrong call id, ignore play dtmf")
            return
        }
        // Only the last digit is shown, so each event adds one character to the dialpad; empty
        // digits are skipped.
        digits.lastOrNull()?.let {
            view.onDigitPressed(it)
        }
    }

    /**
     * Here enabled means muted, and it drives both the shown state and the platform microphone.
     */
    override fun onEnabledChanged(enabled: Boolean) {
        view.setMuted(enabled)
        // apply the mute state to the microphone if an audio controller is available
        PlatformSelector.audioController?.setMicrophoneMute(enabled)
    }

    /**
     * Reports mute changes made on the audio hardware. Only a hardware state that differs from
     * what refreshCallState returns is pushed to the view and to setMuted2. A matching state is
     * only logged, so the service is not told again what it already holds.
     */
    private inner class HardwareMuteListener : IAudioListener {
        override fun onMuteChanged(isMute: Boolean) {
            "Mute from hardware:$isMute callService: ${callService.refreshCallState()}".let {
                Logger2.i(TAG, "(SoftphonePresenter.kt:187) onMuteChanged $it")
            }
            if (isMute != callService.refreshCallState()) {
                view.setMuted(isMute)
                callService.setMuted2(isMute)
            }
        }

        override fun onMicrophoneListUpdate(microphoneList: MutableList<MicCapability>?) {
        }

        override fun onSpeakerListUpdate(speakerList: MutableList<SpeakerCapability>?) {
        }

    }

    private inner class ConnectionNotificationDelegate : IConnectionNotificationUiControllerDelegate() {
        override fun onNetworkStatusChanged(status: NetworkStatus?) {
            when (status) {
                // Unreachable, unknown or missing status posts the banner event without the flag
                // argument. Any other status posts it with true.
                NetworkStatus.NOTREACHABLE, NetworkStatus.UNKNOWN, null -> {
                    BannerEventManager.instance.postEventWithFlag(RcvEventName.HOST_NETWORK_UNAVALIBLE)
                }
                else -> {
                    BannerEventManager.instance.postEventWithFlag(RcvEventName.HOST_NETWORK_UNAVALIBLE, true)
                }
            }
        }

        override fun onConnectionStatusChanged(status: EConnectionNotificationStatus?) {
        }
    }
}
