/*
 * Tracks the current telephony call and incoming video calls, and passes events from the call SDK
 * on to weakly held listeners. Each delegate object exposed as a property handles one kind of SDK
 * callback on the main thread: it updates currentCall, matchedContact or muted, then notifies its
 * listener list or posts a banner event. Subclasses supply the UI through the abstract hooks and
 * must call initialize() after construction. The init block already wires the video call
 * controller, the permission listener and the resource listener. Permission and feature flag state
 * is kept current by change callbacks.
 */
package com.ixlevan.rooms.common.call

import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.core.rcf.CallActionType
import com.selvedex.core.rcf.CallDetail
import com.selvedex.core.rcf.CallErrorHandleDelegate
import com.selvedex.core.rcf.CallState
import com.selvedex.core.rcf.CallStateChangeHandleDelegate
import com.selvedex.core.rcf.ContactController
import com.selvedex.core.rcf.ContactInfo
import com.selvedex.core.rcf.GetCallDetailsDelegate
import com.selvedex.core.rcf.GetMuteStateDelegate
import com.selvedex.core.rcf.MatchContactByPhoneNumberDelegate
import com.selvedex.core.rcf.OnIncomingCallAppearDelegate
import com.selvedex.core.rcf.OnIncomingCallDisappearDelegate
import com.selvedex.core.rcf.PhoneNumberFormatUtil
import com.selvedex.core.rcv.EAutoRejectReason
import com.selvedex.core.rcv.ECallStatus
import com.selvedex.core.rcv.IIncomingVideoCallOperationCallback
import com.selvedex.core.rcv.IRoomIncomingVideoCallDelegate
import com.selvedex.core.rcv.RcvEventName
import com.selvedex.uikit.base.AliveCheckable
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.banner.BannerEventManager
import com.ixlevan.rooms.common.brand.FeatureFlag as BrandFeature
import com.ixlevan.rooms.common.brand.BrandConfigManager
import com.ixlevan.rooms.common.brand.DynamicResourceService
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.delegates.WeakDelegateHolder
import com.ixlevan.rooms.common.feature.FeatureCode
import com.ixlevan.rooms.common.feature.GapFeature
import com.ixlevan.rooms.common.runtime.ListenerRegistry
import com.ixlevan.rooms.common.featureflag.FeatureFlag
import com.ixlevan.rooms.common.featureflag.FeatureFlagHandler
import com.ixlevan.rooms.common.featureflag.FeatureFlagManager
import com.ixlevan.rooms.common.meeting3.CallType
import java.lang.ref.WeakReference

/**
 * Also listens for dynamic brand resource updates. It registers itself as that listener in the
 * init block, so onConfigUpdated may run any time after construction.
 */
abstract class BaseCallService : DynamicResourceService.DynamicResourceListener {
    companion object

    /**
     * Set by state change, call details and incoming-appear events. Cleared on disconnect states,
     * call errors, a disappearing incoming call or an empty details list. muted is derived from
     * it.
     */
    var currentCall: CallDetail? = null
    var matchedContact: ContactInfo? = null
    /**
     * Mirrors currentCall?.muted after each currentCall change and is false when there is no call.
     * MuteStateDelegate overwrites it only for a report with the same call id.
     */
    var muted = false

    /**
     * Written only by the PHONE_CALL gap feature callback below, so it stays false until that
     * callback fires.
     */
    var phoneCallGapEnabled = false

    /**
     * Read from brand config in initCallPermissions and refreshed only on a successful config
     * update.
     */
    var brandSoftPhoneEnabled = false
        private set

    /**
     * Set in initialize from the beta check, and afterwards by FeatureFlagListener when
     * ROOMS_SOFTPHONE changes.
     */
    var roomsSoftPhoneEnabled = false

    /**
     * Follows the VOIP_CALLING_WITH_TELEPHONY_BETA permission, and each new value is also passed
     * to updateCallPermission.
     */
    var voipCallingEnabled = false

    val contactController: ContactController = ContactController.getInstance()
    /**
     * Declared after phoneCallGapEnabled, so that property is already initialized when the
     * subscribed callback writes it.
     */
    private val phoneCallGate =
        GapFeature(FeatureCode.PHONE_CALL).apply {
            subscribeCallback {
                Logger2.debug("CallService", "PHONE_CALL GapFeature changed $it")
                phoneCallGapEnabled = it
            }
        }
    /**
     * Its callback, subscribed in the init block, turns ignoring of incoming video calls off while
     * the feature is enabled and on while it is disabled.
     */
    private val videoCallGate = GapFeature(FeatureCode.HANDLE_INCOMING_VIDEO_CALL)

    /**
     * Every listener list holds WeakReference entries, so a listener stays registered only while
     * something else keeps it alive. Cleared entries remain in the list and are skipped wherever
     * get() returns null.
     */
    val videoCallListeners = mutableListOf<WeakReference<CallListener>>()
    val muteStateListeners = mutableListOf<WeakReference<BooleanCallback>>()
    /**
     * Built from a fixed value of true and handed to the rooms UI controller, which receives the
     * converted telephony status on each accepted call state change.
     */
    val uiReadyChecker: AliveCheckable = WeakDelegateHolder.fixedDelegate(true)
    private val roomsUiController = RoomsUiControllers.createRoomsUiController(null, uiReadyChecker)

    private val contactMatchListeners = mutableListOf<WeakReference<ContactInfoCallback>>()
    private val callErrorListeners = mutableListOf<WeakReference<CallDetailCallback>>()
    private val phoneCallRecoverListeners = mutableListOf<WeakReference<CallDetailListener>>()

    val callDetailsDelegate = CallDetailsDelegate()
    val callStateChangeDelegate = CallStateChangeDelegate()
    val incomingCallAppearDelegate = IncomingCallAppearDelegate()
    val incomingCallDisappearDelegate = IncomingCallDisappearDelegate()
    val callErrorDelegate = CallErrorDelegate()
    val contactMatchDelegate = ContactMatchDelegate()
    val muteStateDelegate = MuteStateDelegate()

    // region IncomingVideoCall
    private val videoCallDelegate = VideoCallDelegate()
    /**
     * Receives videoCallDelegate and the tones settings in the init block. Do-not-disturb state,
     * ringtone autoplay, accept, reject and ignore all go through it.
     */
    private val videoCallUiController =
        RoomsUiControllers.createRoomIncomingVideoCallUiController()

    fun isDoNotDisturb() = videoCallUiController.doNotDisturb

    fun hasCurrentCall() = currentCall != null

    fun setAutoPlayRingtone(autoPlay: Boolean) {
        videoCallUiController.setAutoPlayRingtone(autoPlay)
    }

    /**
     * Converts an E.164 number to local canonical form. CallContactListener uses it as the last
     * fallback for the banner name.
     */
    fun formatPhoneNumber(phoneNumber: String): String =
        PhoneNumberFormatUtil.formatE164ToLocalCanonical(phoneNumber)

    fun acceptIncomingVideoCall(callback: IIncomingVideoCallOperationCallback) {
        videoCallUiController.acceptVideoCall(callback)
    }

    /**
     * Tells each still reachable video listener that the call type became VIDEO_CALL. mapNotNull
     * builds a new list first, so a listener removed during the walk is still called once.
     */
    fun notifyVideoCallStarted() {
        videoCallListeners.mapNotNull { it.get() }.forEach {
            it.onCallTypeChanged(CallType.VIDEO_CALL)
        }
    }

    fun rejectIncomingVideoCall(callback: IIncomingVideoCallOperationCallback?) {
        videoCallUiController.rejectVideoCall(callback)
    }

    /**
     * Also driven by the video call gap feature, which passes the inverse of its enabled state.
     */
    fun setIgnoreVideoCalls(ignore: Boolean) {
        Logger2.debug("CallService", "setIgnoreIncomingVideoCall:$ignore")
        videoCallUiController.setIgnoreIncomingVideoCall(ignore)
    }

    fun getIncomingVideoCallViewModel() =
        videoCallUiController.inComingVideoCallViewModel

    /**
     * Adding the same listener object twice has no effect, since presence is checked by equality
     * of the referent. The other add methods follow the same rule.
     */
    fun addVideoCallListener(listener: CallListener) {
        if (videoCallListeners.none { it.get() == listener }) {
            videoCallListeners.add(WeakReference(listener))
        }
    }

    /**
     * Removes every entry whose referent equals listener. Entries whose referent has already been
     * collected do not match and stay in the list.
     */
    fun removeVideoCallListener(listener: CallListener) {
        videoCallListeners.removeAll { it.get() == listener }
    }
    // endregion IncomingVideoCall

    // region Mute/Unmute
    fun addMuteStateListener(listener: BooleanCallback) {
        if (muteStateListeners.none { it.get() == listener }) {
            muteStateListeners.add(WeakReference(listener))
        }
    }

    fun removeMuteStateListener(listener: BooleanCallback) {
        muteStateListeners.removeAll { it.get() == listener }
    }
    // endregion Mute/Unmute

    // region ContactMatch
    fun startContactMatch(phoneNumber: String, delay: Int) {
        // The number and delay are passed on unchanged, and nothing is returned. Match results
        // reach callers only through listeners.
        Logger2.debug("CallService", "matchContactByPhoneNumber $phoneNumber")
        contactController.matchContactByPhoneNumber(phoneNumber, delay)
    }

    fun addContactMatchListener(listener: ContactInfoCallback) {
        if (contactMatchListeners.none { it.get() == listener }) {
            contactMatchListeners.add(WeakReference(listener))
        }
    }

    fun removeContactMatchListener(listener: ContactInfoCallback) {
        contactMatchListeners.removeAll { it.get() == listener }
    }
    // endregion ContactMatch

    // region CallError
    fun addCallErrorListener(listener: CallDetailCallback) {
        if (callErrorListeners.none { it.get() == listener }) {
            callErrorListeners.add(WeakReference(listener))
        }
    }
    fun removeCallErrorListener(listener: CallDetailCallback) {
        callErrorListeners.removeAll { it.get() == listener }
    }
    // endregion CallError

    // region PhoneCall
    fun addPhoneCallRecoverListener(listener: CallDetailListener) {
        if (phoneCallRecoverListeners.none { it.get() == listener }) {
            phoneCallRecoverListeners.add(WeakReference(listener))
        }
    }
    fun removePhoneCallRecoverListener(listener: CallDetailListener) {
        phoneCallRecoverListeners.removeAll { it.get() == listener }
    }
    // endregion PhoneCall

    private val contactNameListener = CallContactListener()

    open fun onIncomingCall() {}

    abstract fun setupCallUi()

    /**
     * Maps by position, not by name, so both enums must list matching states in the same order. A
     * CallState ordinal within the ECallStatus range takes the value at that index, and any larger
     * ordinal falls back to index 0. For example, with three ECallStatus values, ordinal 5 yields
     * values()[0].
     */
    private fun toCallStatus(callState: CallState): ECallStatus {
        val ordinal = callState.ordinal
        val index = if (ordinal < ECallStatus.values().size) ordinal else 0
        return ECallStatus.values()[index]
    }

    /**
     * Reads the VoIP permission and the brand soft phone flag once, then hands the VoIP value to
     * updateCallPermission. Later changes arrive through FeaturePermissionListener and
     * onConfigUpdated.
     */
    private fun initCallPermissions() {
        voipCallingEnabled = CommonProfileInformation.isRcFeaturePermissionEnabled(
            RcServiceFeaturePermission.VOIP_CALLING_WITH_TELEPHONY_BETA
        )
        brandSoftPhoneEnabled = BrandConfigManager.getBoolean(
            BrandFeature.USE_SOFT_PHONE
        )
        Logger2.debug("CallService", "initCallPermission $voipCallingEnabled isBrandEnable:$brandSoftPhoneEnabled")
        updateCallPermission(voipCallingEnabled)
    }

    /**
     * Hook called from initCallPermissions and on each VoIP permission change. The base version
     * does nothing.
     */
    protected open fun updateCallPermission(enable: Boolean) {}

    /**
     * A failed update leaves brandSoftPhoneEnabled at its previous value.
     */
    override fun onConfigUpdated(success: Boolean) {
        if (success) {
            brandSoftPhoneEnabled = BrandConfigManager.getBoolean(
                BrandFeature.USE_SOFT_PHONE
            )
            Logger2.debug("CallService", "isBrandEnable: $brandSoftPhoneEnabled")
        }
    }

    override fun onThemeUpdated(success: Boolean) {
    }

    // region HandleCallUpdate(Main)
    abstract fun showVideoCallUi()

    open fun isCallHandlingDisabled() = false

    abstract fun updateIncomingCallUi(fromSdk: Boolean)

    /**
     * Bridges controller callbacks for incoming video calls to videoCallListeners and to the
     * subclass hooks. As an inner class, it reads and calls the service's own members.
     */
    open inner class VideoCallDelegate : IRoomIncomingVideoCallDelegate() {
        override fun onDoNotDisturbUpdated(isDoNotDisturb: Boolean) {}
        override fun onVideoCallAutoAccept() {
            // This loop iterates a copy of the list, not the live list. A listener may remove
            // itself from videoCallListeners during this callback without affecting the walk.
            videoCallListeners.toList().forEach {
                Logger2.debug("CallService", "onVideoCallAutoAccept listen:${it.get()}")
                it.get()?.onDismiss2()
            }
        }

        // Passes the remaining auto-accept time unchanged to each live listener, iterating
        // videoCallListeners directly.
        override fun onVideoCallAutoAcceptIn(autoAcceptInTime: Int) {
            videoCallListeners.forEach {
                Logger2.debug("CallService", "onVideoCallAutoAcceptIn listen:${it.get()}")
                it.get()?.onProgress2(autoAcceptInTime)
            }
        }

        // When a subclass disables call handling, the event is dropped before onIncomingCall and
        // showVideoCallUi run.
        override fun onIncomingVideoCall() {
            if (isCallHandlingDisabled()) return

            onIncomingCall()
            showVideoCallUi()
        }

        // Asks each live listener to retry once the video call times out or is rejected.
        override fun onVideoCallTimeoutOrReject() {
            videoCallListeners.forEach {
                Logger2.debug("CallService", "onVideoCallTimeoutOrReject listen:${it.get()}")
                it.get()?.onRetry()
            }
        }

        // A null reason is passed through as is. handleAutoReject does nothing in the base class.
        override fun onVideoCallAutoRejected(reason: EAutoRejectReason?) {
            handleAutoReject(reason)
        }
    }

    open fun handleAutoReject(reason: EAutoRejectReason?) {}

    /**
     * Called after each currentCall change, so muted never keeps the value of a previous call.
     */
    private fun updateMutedFromDetail() {
        muted = currentCall?.muted ?: false
    }

    /**
     * Posts the ignore event while do-not-disturb is on and the receive event otherwise, both with
     * the flag true. CallContactListener chooses between the same two events but posts a contact
     * name instead.
     */
    private fun refreshCallState() {
        if (isDoNotDisturb()) {
            BannerEventManager.instance.postEventWithFlag(
                RcvEventName.SOFTPHONE_IGNORE_INCOMING_CALL,
                true
            )
        } else {
            BannerEventManager.instance.postEventWithFlag(
                RcvEventName.SOFTPHONE_RECEIVE_INCOMING_CALL,
                true
            )
        }
    }

    // region listeners
    inner class CallStateChangeDelegate : CallStateChangeHandleDelegate() {
        override fun onCallStateChangedInMainThread(info: CallDetail) {
            Logger2.debug("CallService", "info $info")
            // Drops an event that repeats both the id and the state already held, so listeners and
            // the UI controller see each transition once. An event that differs only in state is
            // processed.
            if (currentCall?.id == info.id && currentCall?.state == info.state) {
                Logger2.warn("CallService", "Already in State: $currentCall")
                return
            }
            currentCall = info
            updateMutedFromDetail()

            // Recover listeners hear onCallAdded for every accepted state, including disconnect
            // states, before the branch below clears currentCall.
            phoneCallRecoverListeners.mapNotNull { it.get() }.forEach {
                it.onCallAdded(info)
            }
            // The UI controller gets the converted status for every accepted state, disconnect
            // states included.
            roomsUiController.updateTelephonyCallstatus(toCallStatus(info.state))
            when (info.state) {
                // An ending call clears currentCall and its matched contact and resets muted to
                // false. The next state change for a new call id therefore always goes through the
                // duplicate check, and the next call matches its own number.
                CallState.DISCONNECTED, CallState.DISCONNECTING -> {
                    currentCall = null
                    matchedContact = null
                    updateMutedFromDetail()
                }
                else -> {
                }
            }
        }
    }

    /**
     * The first entry of a details list becomes currentCall, and a null or empty list clears it.
     */
    inner class CallDetailsDelegate : GetCallDetailsDelegate() {
        override fun onLisCallDetailsInMainThread(callDetails: ArrayList<CallDetail>?) {
            // Both branches notify recover listeners, passing null when there is no call. A
            // listener can therefore tell a recovery with an ongoing call from one without.
            if (callDetails.isNullOrEmpty()) {
                Logger2.debug("CallService", "No call details")
                currentCall = null
                updateMutedFromDetail()
                notifyPhoneCallRecover()
            } else {
                Logger2.debug("CallService", "details ${callDetails.first()}")
                currentCall = callDetails.first()
                updateMutedFromDetail()

                notifyPhoneCallRecover()
            }
        }

        /**
         * Reports currentCall as it stands after the update to every live recover listener through
         * onCallRemoved.
         */
        private fun notifyPhoneCallRecover() {
            for (onPhoneCallRecoverActions in phoneCallRecoverListeners) {
                Logger2.debug("CallService", "notify ${onPhoneCallRecoverActions.get()}")
                onPhoneCallRecoverActions.get()?.onCallRemoved(currentCall)
            }
        }

        override fun onGetCallDetailsInMainThread(callDetail: CallDetail?) {
            // do nothing
        }
    }

    /**
     * Unless handling is disabled, it stores the incoming call, runs the onIncomingCall hook, then
     * refreshes the incoming call UI with fromSdk false, in that order.
     */
    inner class IncomingCallAppearDelegate : OnIncomingCallAppearDelegate() {
        override fun onIncomingCallAppearInMainThread(info: CallDetail?) {
            if (isCallHandlingDisabled()) return

            currentCall = info
            updateMutedFromDetail()
            onIncomingCall()
            updateIncomingCallUi(false)
        }
    }

    /**
     * When an incoming call disappears, it turns ringtone autoplay back on, clears currentCall and
     * posts a banner event for the do-not-disturb state. Then it resets every live video listener.
     */
    inner class IncomingCallDisappearDelegate : OnIncomingCallDisappearDelegate() {
        override fun onIncomingCallDisappearInMainThread(info: CallDetail?) {
            Logger2.debug("CallService", "onIncomingCallDisappear id $info")
            setAutoPlayRingtone(true)
            currentCall = null
            updateMutedFromDetail()
            refreshCallState()

            videoCallListeners.mapNotNull { it.get() }.forEach {
                it.onReset()
            }
        }
    }

    /**
     * A null match is logged and ignored, so matchedContact keeps its earlier value and no
     * listener is called.
     */
    inner class ContactMatchDelegate : MatchContactByPhoneNumberDelegate() {
        override fun onMatchContactInMainThread(info: ContactInfo?) {
            if (info == null) {
                Logger2.warn("CallService", "onMatchContact null")
                return
            }
            Logger2.debug("CallService", "onMatchContact $info")
            matchedContact = info
            // iterate a copy: listeners may remove themselves while being notified
            contactMatchListeners.mapNotNull { it.get() }.forEach {
                it.onContactInfo(info)
            }
        }
    }

    /**
     * Both error callbacks clear currentCall before notifying error listeners. muted is not
     * recomputed here.
     */
    inner class CallErrorDelegate : CallErrorHandleDelegate() {
        override fun onCallErrorInMainThread(
            info: CallDetail?,
            errCode: Int,
            errText: String?
        ) {
            Logger2.debug("CallService", "enter")
            currentCall = null
            callErrorListeners.mapNotNull { it.get() }.forEach {
                it.onCallDetail(info, errCode, errText)
            }
        }

        /**
         * A permission error carries no call detail or text, so listeners receive null, the fixed
         * code 1003 and null.
         */
        override fun onCallPermissionErrorInMainThread() {
            Logger2.debug("CallService", "enter")
            currentCall = null
            callErrorListeners.mapNotNull { it.get() }.forEach {
                it.onCallDetail(null, 1003, null)
            }
        }

        /**
         * Action errors are ignored: currentCall stays as it is and no listener is called.
         */
        override fun onCallActionErrorInMainThread(
            info: CallDetail?,
            type: CallActionType?,
            errCode: Int,
            errText: String?
        ) {
        }
    }

    /**
     * A mute report for a different call id is logged and dropped. A matching report updates muted
     * and notifies every live mute listener.
     */
    inner class MuteStateDelegate : GetMuteStateDelegate() {
        override fun onGetMuteStateInMainThread(id: String?, mute: Boolean) {
            Logger2.debug("CallService", "callId $id isMute $mute")
            if (currentCall?.id != id) {
                Logger2.warn("CallService", "current call id: ${currentCall?.id}, callId $id ")
                return
            }
            muted = mute
            muteStateListeners.forEach { it.get()?.onEnabledChanged(mute) }
        }
    }
    // endregion listeners

    // region ContactManager
    private val featurePermissionListener = FeaturePermissionListener()

    /**
     * Ignores every permission name except VOIP_CALLING_WITH_TELEPHONY_BETA. A match updates
     * voipCallingEnabled and calls the updateCallPermission hook.
     */
    private inner class FeaturePermissionListener : ListenerRegistry.Listener {
        override fun onChanged(featurePermission: String, enable: Boolean) {
            if (featurePermission == RcServiceFeaturePermission.VOIP_CALLING_WITH_TELEPHONY_BETA.name) {
                Logger2.debug("CallService", "onRcFeaturePermissionChanged $enable")
                voipCallingEnabled = enable
                updateCallPermission(voipCallingEnabled)
            }
        }
    }

    /**
     * Registered with FeatureFlagManager in initialize and keyed to ROOMS_SOFTPHONE. Its only
     * effect is to update roomsSoftPhoneEnabled.
     */
    private inner class FeatureFlagListener : FeatureFlagHandler {
        override fun getFlag(): FeatureFlag {
            return FeatureFlag.ROOMS_SOFTPHONE
        }

        override fun onHandleFeatureFlagEnableChanged(enable: Boolean) {
            Logger2.debug("CallService", "onHandleFeatureFlagEnableChanged: $enable")
            roomsSoftPhoneEnabled = enable
        }
    }

    /**
     * Turns one contact match into a banner. It is held in the contactNameListener field, which
     * keeps its weak reference in contactMatchListeners reachable.
     */
    private inner class CallContactListener : ContactInfoCallback {
        override fun onContactInfo(info: ContactInfo) {
            // Picks the first non-empty of the matched name, the call's own contactName and the
            // formatted number. For example, an empty info.name with a currentCall contactName of
            // "Front Desk" yields "Front Desk". If both are empty, the banner shows the number
            // formatted for local display.
            val contactName =
                info.name.takeIf { it.isNotEmpty() } ?: currentCall?.contactName.takeUnless { it.isNullOrEmpty() }
                    ?: formatPhoneNumber(info.getNumber())

            val eventName = if (isDoNotDisturb()) {
                RcvEventName.SOFTPHONE_IGNORE_INCOMING_CALL
            } else {
                RcvEventName.SOFTPHONE_RECEIVE_INCOMING_CALL
            }
            BannerEventManager.instance.postEventWithMessage(eventName, contactName, false)
            // Because it removes itself after the first result, later matches post no further
            // banners until showBannerForCall registers it again.
            removeContactMatchListener(contactNameListener)
        }
    }
    // endregion ContactManager

    // region calls
    fun showBannerForCall(callDetail: CallDetail?) {
        // An incoming video call takes priority: no phone call banner is shown and no contact
        // match starts.
        if (isIncomingVideoCall()) {
            Logger2.debug("CallService", "Incoming video call, ignore phone call")
            return
        }

        if (callDetail == null) {
            return
        }
        // The listener is registered before the match starts, so the result has a receiver.
        // Registering it while it is already present has no effect. 500 is passed as the match
        // delay.
        addContactMatchListener(contactNameListener)
        startContactMatch(callDetail.phoneNumber, 500)
    }

    abstract fun isIncomingVideoCall(): Boolean

    /**
     * Must run once after construction. setupCallUi runs before initCallPermissions triggers
     * updateCallPermission, and the feature flag handler is registered before the current beta
     * value is read.
     */
    open fun initialize() {
        setupCallUi()
        initCallPermissions()
        FeatureFlagManager.registerHandler(FeatureFlagListener())
        roomsSoftPhoneEnabled = FeatureFlagManager.isBetaEnabled(FeatureFlag.ROOMS_SOFTPHONE)
    }

    /**
     * Kotlin runs initializers and init blocks in declaration order, so this block runs after
     * every property initializer above. videoCallDelegate, featurePermissionListener and
     * videoCallUiController therefore already exist when it wires them.
     */
    init {
        ListenerRegistry.addListener(featurePermissionListener)
        videoCallUiController.apply {
            setDelegate(videoCallDelegate)
            setTonesSettings(TonesSettingsProvider(""))
        }
        videoCallGate.subscribeCallback {
            setIgnoreVideoCalls(!it)
        }
        DynamicResourceService.addListener(this@BaseCallService)
    }
}
// endregion calls
