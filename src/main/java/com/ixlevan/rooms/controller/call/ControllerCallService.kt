/*
 * Bridges the controller's phone and video calling to the shared call connector, contact connector
 * and contact controller. setupCallUi must run first: it initialises the connectors once and
 * registers the delegates through which call details, state changes, incoming calls, errors, mute
 * state and permission updates arrive. The dial, mute, accept, voicemail and ignore actions then
 * act on currentCall from BaseCallService, addressed by its id. Incoming calls take control of the
 * room, leave attract mode and open IncomingCallDialogActivity on the top activity. Permission
 * changes set voipCallingEnabled and reach weakly held ToggleListeners.
 */
package com.ixlevan.rooms.controller.call

import com.selvedex.core.rcf.CallConnector
import com.selvedex.core.rcf.CallDetail
import com.selvedex.core.rcf.CallPermissionUpdateDelegate
import com.selvedex.core.rcf.CallState
import com.selvedex.core.rcf.ContactConnector
import com.selvedex.core.rcf.DefaultCallerPhoneNumberDelegate
import com.selvedex.core.rcf.PhoneNumberFormatUtil
import com.selvedex.core.rcv.DeviceType
import com.selvedex.core.rcv.EAutoRejectReason
import com.selvedex.core.rcv.IHardwareUiController
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.util.Logger
import com.google.gson.Gson
import com.ixlevan.rooms.common.call.BaseCallService
import com.ixlevan.rooms.common.call.ToggleListener
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.meeting.upcoming.ThirdPartyMeetingInfo
import com.ixlevan.rooms.common.runtime.ApplicationState
import com.ixlevan.rooms.common.meeting3.CallType
import com.ixlevan.rooms.common.meeting3.isInComing
import com.ixlevan.rooms.common.meeting3.notIdle
import com.ixlevan.rooms.common.screensaver.ScreenSaverManager
import com.ixlevan.rooms.common.settings.preferences.AppPreferences
import com.ixlevan.rooms.common.upgrade.UpgradeManager
import com.ixlevan.rooms.controller.analytics.ControllerAnalytics
import com.ixlevan.rooms.controller.meeting.incoming.IncomingCallDialogActivity
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Call service for controller
 */
class ControllerCallService : BaseCallService() {

    /**
     * Guards setupCallUi so the connectors are set up only once; reset clears it.
     */
    private var initialized = false
    /**
     * Holds one listener at a time; a later setCallStatusListener replaces the earlier one.
     */
    private var callStatusListener: CallStatusListener? = null;

    private val contactConnector = ContactConnector.getInstance()
    private val callConnector = CallConnector.getInstance()
    /**
     * Used only by onIncomingCall to set the speaker volume for the ringtone.
     */
    private val hardwareUiController: IHardwareUiController = RoomsUiControllers.createHardwareUiController(null, uiReadyChecker)

    private val defaultCallerPhoneNumberHandler = DefaultCallerPhoneNumberHandler()
    private val permissionUpdateHandler = CallPermissionUpdateHandler()
    /**
     * Weak references, so a registered listener that is no longer referenced elsewhere is skipped
     * rather than kept alive.
     */
    private val permissionListeners = mutableListOf<WeakReference<ToggleListener>>()

    override fun setupCallUi() {
        // A second call returns at once, so the connectors are not initialised twice and the
        // delegates are not registered again.
        if (initialized) {
            return
        }
        initialized = true
        callConnector.init()
        contactConnector.init()
        contactController.init()
        contactConnector.setDefaultCallerPhoneNumberDelegate(defaultCallerPhoneNumberHandler)
        contactController.setMatchContactByPhoneNumberDelegate(contactMatchDelegate)
        callConnector.getPhonePermission()

        callConnector.setCallDetailsDelegate(callDetailsDelegate)
        callConnector.setCallStateChangeHandleDelegate(callStateChangeDelegate)
        callConnector.setOnIncomingCallAppearDelegate(incomingCallAppearDelegate)
        callConnector.setOnIncomingCallDisappearDelegate(incomingCallDisappearDelegate)
        callConnector.setCallErrorHandleDelegate(callErrorDelegate)
        callConnector.setCallPermissionUpdateDelegate(permissionUpdateHandler)
        callConnector.setMuteStateDelegate(muteStateDelegate)
    }

    /**
     * Undoes setupCallUi when the app is reset: the connectors are released, and the next
     * setupCallUi initialises them again.
     */
    fun reset() {
        if (!initialized) return
        callConnector.uninit()
        contactConnector.uninit()
        contactController.uninit()
        initialized = false
    }

    override fun isCallHandlingDisabled(): Boolean {
        // True only when mask info exists and is enabled; a null mask info counts as not disabled.
        return ControllerServiceLocator.maskInfoService.getCurrentMaskInfo()?.enable == true
    }

    fun initCallPermissions() {
        callConnector.listCallDetails()
    }

    fun updateMutedFromDetail(){
        callConnector.getPhonePermission()
    }

    fun refreshCallState(): Boolean {
        return contactConnector.defaultCallerPhoneNumber
    }


    fun formatPhoneNumber2(number: String): String {
        return PhoneNumberFormatUtil.getFormatedPhoneNumber(number)
    }

    fun matchContactByPhoneNumber(number: String) {
        Logger.i(TAG, "matchContactByPhoneNumber ${number}")
        startContactMatch(number, 234)
    }

    fun sendDigits(number: String) {
        // Does nothing when there is no current call or its id is null.
        currentCall?.let { detail ->
            detail.id?.let { callId ->
                callConnector.sendDigits(callId, number)
            }
        }
    }

    fun makeCall(e164Num: String) {
        Logger.i(TAG, "makeCall ${e164Num}")
        callConnector.makeCall(e164Num)
    }

    fun makeCallWithMeetingInfo(thirdPartyDialInInfo: ThirdPartyMeetingInfo) {

        // The meeting info goes to the connector as a JSON string, and the same string is stored
        // in the new CallDetail.
        val thirdPartyInfoJson = Gson().toJson(thirdPartyDialInInfo)
        Logger.i(TAG, "makeCallWithInfo: {${thirdPartyDialInInfo.dialInNumber}}, info:${thirdPartyInfoJson}")
        callConnector.makeCallWithInfo(thirdPartyDialInInfo.dialInNumber, thirdPartyInfoJson)
        // currentCall is set locally to CONNECTING with meetingId as its id, so hangup, mute and
        // digits sent after this use meetingId until currentCall is replaced.
        currentCall = CallDetail(thirdPartyDialInInfo.meetingId, CallState.CONNECTING, false, 0L,
                thirdPartyDialInInfo.dialInNumber, thirdPartyDialInInfo.meetingTitle, thirdPartyInfoJson)
    }

    fun endCall() {
        currentCall?.let { callDetail ->
            Logger.i(TAG, "endCall ${callDetail}")
            callConnector.hangup(callDetail.id)
        }
    }

    /**
     * The local muted flag is flipped after the mute or unmute command, whatever the connector
     * does with it.
     */
    fun togglePhoneCallMute() {
        currentCall?.let { detail ->
            if (muted) {
                callConnector.unMute(detail.id)
            } else {
                callConnector.mute(detail.id)
            }
            muted = !muted
        } ?: run {
            Logger.w(TAG, "currentCall is null, can not mute/unmute")
        }
    }

    /**
     * Returns true once a current call id exists; when a meeting is not idle the accept is posted
     * to the main thread after 800 ms, so true comes back before the call is accepted.
     */
    fun acceptIncomingPhoneCall(): Boolean {
        currentCall?.id?.let { phoneCallId ->
            if (isMeetingNotIdle) {
                CoroutineScope(Dispatchers.Main).launch {
                    delay(800)
                    callConnector.acceptCall(phoneCallId)
                }
            } else {
                callConnector.acceptCall(phoneCallId)
            }
            return true
        }
        return false
    }

    fun notifyCallStatusListeners() {
        // Listeners whose references have been cleared are skipped; each remaining one hears
        // PHONE_CALL.
        videoCallListeners.mapNotNull { it.get() }
                .forEach { it.onCallTypeChanged(CallType.PHONE_CALL) }
    }

    fun sendCallToVoicemail(): Boolean {
        // currentCall is cleared only when the connector reports success; the method returns true
        // in every case, even with no current call.
        currentCall?.id?.let { phoneCallId ->
            if (callConnector.sendCallToVocieMail(phoneCallId)) {
                currentCall = null
            }
        }
        return true
    }

    fun ignoreCall(): Boolean {
        currentCall?.id?.let { phoneCallId ->
            if (callConnector.ignoreCall(phoneCallId)) {
                currentCall = null
            }
        }
        return true
    }

    override fun onIncomingCall() {
        // Only when no meeting UI is active is the speaker volume reset; the stored percentage is
        // scaled, e.g. 60 becomes 0.6f.
        if (RoomsUiControllers.createMeetingsUiController().getActiveMeetingUiController(null) == null) {
            Logger.i(TAG, "reset the volume for incoming rington")
            hardwareUiController.updateVolume(DeviceType.SPEAKER, AppPreferences.instance.speakerVolume / 100.0f, true, null)
        }
    }

    fun hasIncomingOrActiveCall(): Boolean {
        // True if either an incoming video call has an inviter or a phone call is tracked.
        return getIncomingVideoCallViewModel()?.inviter != null || currentCall != null
    }

    fun setCallStatusListener(listener: CallStatusListener) {
        this.callStatusListener = listener
    }

    fun clearCallStatusListener() {
        this.callStatusListener = null
    }

    private val isMeetingNotIdle: Boolean
        get() = ControllerServiceLocator.meetingService.meetingState.notIdle

    override fun isIncomingVideoCall() =
            ControllerServiceLocator.meetingService.meetingState.isInComing

    override fun updateIncomingCallUi(isPhoneCall: Boolean) {
        // While an upgrade is possible the incoming phone call is dropped: currentCall is cleared
        // and no dialog is shown.
        if (UpgradeManager.canUpgrade()) {
            currentCall = null
            Logger.w(TAG, "Ignore incoming phone call by is upgrading")
            return
        }

        notifyServicesOfCall()
        ApplicationState.getInstance().findActivityOnDisplay(BaseApplication.getInstance())?.let { topActivity ->
            Logger.i(TAG, "Top activity $topActivity")
            IncomingCallDialogActivity.launch(topActivity, CallType.PHONE_CALL)
        } ?: run {
            Logger.e(TAG, "Top activity is null")
        }
    }

    override fun showVideoCallUi() {
        // Blocked only when both a call is in progress and do-not-disturb is on; either alone
        // still shows the dialog.
        if (hasCurrentCall() && isDoNotDisturb()) {
            Logger.w(TAG, "incomingVideoCall block by in meeting and dnd on")
            return
        }

        notifyServicesOfCall()
        ApplicationState.getInstance().findActivityOnDisplay(BaseApplication.getInstance())?.let { topActivity ->
            Logger.i(TAG, "Top activity $topActivity")
            IncomingCallDialogActivity.launch(topActivity, CallType.VIDEO_CALL)
        } ?: run {
            Logger.e(TAG, "Top activity is null")
        }
    }

    private fun notifyServicesOfCall() {
        // Control is taken automatically unless this device already leads it.
        if (!ControllerServiceLocator.outOfControlService.isControlLeaderSelf()) {
            Logger.i(TAG, "auto take control due incoming call")
            ControllerServiceLocator.outOfControlService.takeControl()
        }
        // Runs for every incoming call, whether or not control was taken.
        ScreenSaverManager.notifyLeaveAttractMode()
    }

    override fun handleAutoReject(reason: EAutoRejectReason?) {
        // Only logs the auto-reject to analytics, with whether a meeting is not idle and the
        // reason, which may be null.
        ControllerAnalytics.logIncomingVideoCall("auto ignore", isMeetingNotIdle, reason)
    }

    fun registerPermissionListener(listener: ToggleListener) {
        Logger.i(TAG, "register listen:$listener")
        // Duplicates are found by equality of the referents, so registering the same listener
        // twice keeps one entry.
        if (!permissionListeners.any { it.get() == listener }) {
            permissionListeners.add(WeakReference(listener))
        }
    }

    fun unregisterPermissionListener(listener: ToggleListener) {
        Logger.i(TAG, "unregister listen:$listener")
        permissionListeners.removeAll { it.get() == listener }
    }

    inner class DefaultCallerPhoneNumberHandler : DefaultCallerPhoneNumberDelegate() {
        override fun onGetDefaultCallerPhoneNumber(phoneNumber: String?) {
            callStatusListener?.onDefaultCallerPhoneNumber(phoneNumber)
        }
    }

    inner class CallPermissionUpdateHandler : CallPermissionUpdateDelegate() {
        override fun callPermissionUpdateInMainThread(permission: Boolean) {
            Logger.i(TAG, "callPermissionUpdate $permission")
            // voipCallingEnabled is set before the listeners run, so they read the new value.
            voipCallingEnabled = permission
            permissionListeners.mapNotNull { it.get() }.forEach { listener ->
                listener.onToggled(permission)
            }
        }
    }

    interface CallStatusListener {
        fun onDefaultCallerPhoneNumber(number: String?)
    }

    companion object {
        private const val TAG = "ControllerCallService"
    }
}
