/*
 * Coordinates a host-side meeting from the meeting service's state changes, room actions from the
 * communication and BLE device services, connection status updates and camera device changes. When
 * the meeting reaches ONGOING, startMeeting builds the active meeting, local participant, screen
 * sharing and hardware UI controllers and attaches this class's delegates; when it returns to
 * IDLE, endMeeting releases them and unmutes the platform microphone. Holding states apply
 * pre-join mute flags to a local participant model that is created while joining, and some of them
 * post a delayed leave-meeting timeout. Screen sharing and welcome callbacks go out to listeners
 * that are held through weak references.
 */
package com.ixlevan.rooms.host.call

import android.os.SystemClock
import com.selvedex.core.rcv.ActiveMeetingStatus
import com.selvedex.core.rcv.DeviceType
import com.selvedex.core.rcv.EAudioSource
import com.selvedex.core.rcv.EBreakoutRoomsEventType
import com.selvedex.core.rcv.ERoomsAction
import com.selvedex.core.rcv.IActiveMeetingDelegate
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IAnnotationsUiController
import com.selvedex.core.rcv.IHardwareDelegate
import com.selvedex.core.rcv.IHardwareInfo
import com.selvedex.core.rcv.IHardwareUiController
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantDelegate
import com.selvedex.core.rcv.IParticipantUiController
import com.selvedex.core.rcv.IScreenSharingDelegate
import com.selvedex.core.rcv.IScreenSharingUiController
import com.selvedex.core.rcv.IScreenSharingViewModel
import com.selvedex.core.rcv.ISwitchCameraCallback
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.uikit.concurrent.MainThreadExecutor
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.call.TonesSettingsProvider
import com.ixlevan.rooms.common.connection2.ConnectionServiceLocator
import com.ixlevan.rooms.common.connection2.ConnectionStatus
import com.ixlevan.rooms.common.connection2.ConnectionStatusListener
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.delegates.WeakDelegateHolder
import com.ixlevan.rooms.common.loginsight.LogInsightActions
import com.ixlevan.rooms.common.runtime.thirdparty.fresco.FrescoConfig
import com.ixlevan.rooms.common.meeting3.JoinPhase
import com.ixlevan.rooms.common.meeting3.MeetingErrorListener
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.common.meeting3.getHoldingReason
import com.ixlevan.rooms.common.meeting3.getMeetingId
import com.ixlevan.rooms.host.analytics.HostAnalytics
import com.ixlevan.rooms.host.camera.HostCameraService
import com.ixlevan.rooms.host.meetings.gallery.LocalVideoParticipant
import com.ixlevan.rooms.platform.api.IAudioListener
import com.ixlevan.rooms.platform.api.MicCapability
import com.ixlevan.rooms.platform.api.SpeakerCapability
import com.ixlevan.rooms.platform.impl.PlatformSelector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * Host-side in-meeting lifecycle coordinator.
 *
 * - Meeting state changes ([StateListener]) create and release the UI controllers
 * - Room actions ([RoomsActionHandler]) are applied to the UI controllers
 * - The active meeting and hardware delegates are wrapped with [uiLifecycle]
 */
class InMeetingService : ConnectionStatusListener,
    HostCameraService.DeviceListener {

    // === UI controllers ===
    private var activeMeetingController: IActiveMeetingUiController? = null
    /**
     * Taken from the active meeting controller in startMeeting; isAudioMuted, setAudioMute, camera
     * handling and room actions all act through it, so outside a meeting they fall back to false
     * or do nothing.
     */
    private var participantController: IParticipantUiController? = null
    /**
     * Taken from the active meeting controller; screenShareViewModel, isScreenSharing and
     * getAnnotations read through it and return null or false when it is absent.
     */
    private var screenSharingController: IScreenSharingUiController? = null
    /**
     * Created in startMeeting and cleared in endMeeting; AudioListener forwards hardware mute
     * changes through it only while it is set.
     */
    private var hardwareController: IHardwareUiController? = null

    /** Local participant model, created while joining and released when the meeting ends. */
    var meetingModel: LocalVideoParticipant? = null
        private set

    /**
     * The pending leave-meeting runnable, kept so cancelTimeout can remove it from the main thread
     * executor; scheduleTimeout cancels first, so at most one is pending.
     */
    private var timeoutRunnable: Runnable? = null
    /**
     * Last camera passed to onDeviceChanged, compared by id to ignore repeats; set back to null on
     * teardown so the next camera is applied again.
     */
    private var hardwareInfo: IHardwareInfo? = null
    /** Video mute state saved while no camera is active; restored when the camera changes. */
    private var pendingVideoMute: Boolean? = null

    private val roomsState = HostServices.communicationService
    private val roomsSettings = HostServices.getBleDeviceService()
    private val meetingController = HostServices.meetingService
    private val stateListener = StateListener()
    /**
     * Weak references keep registration from holding listeners alive; collected entries are
     * dropped only when add or remove runs.
     */
    private val screenSharingListeners = mutableListOf<WeakReference<ScreenSharingListener>>()
    private val welcomeListeners = mutableListOf<WeakReference<WelcomeListener>>()

    private val actionHandler = RoomsActionHandler()
    private val activeMeetingDelegate = ActiveMeetingDelegate()
    private val participantDelegate = ParticipantDelegate()
    // Lifecycle passed along when wrapping the active meeting and hardware delegates.
    private val uiLifecycle = WeakDelegateHolder.fixedDelegate(true)
    private val audioListener = AudioListener()
    private val hardwareDelegate = HardwareDelegate()

    /**
     * Listeners are registered once at construction, before any meeting state change can arrive.
     */
    init {
        meetingController.addListener(stateListener)
        roomsState.addListener(actionHandler)
        roomsSettings.addActionListener(actionHandler)
        ConnectionServiceLocator.connectionStatusService.registerListener(this)
    }

    /** Annotations controller of the current screen share, or null. */
    fun getAnnotations(): IAnnotationsUiController? = screenSharingController?.annotations

    /** ViewModel of the current screen share, or null. */
    val screenShareViewModel: IScreenSharingViewModel?
        get() = screenSharingController?.screenShareViewModel

    /** Whether screen sharing is in progress. */
    val isScreenSharing: Boolean
        get() = screenShareViewModel?.isScreenSharing == true

    // ConnectionStatusListener
    override fun onConnectionStatusUpdate(connectionStatus: ConnectionStatus) {
        // Only COMMUNICATION_BROKEN is handled: the meeting is left when presenting, the BLE event
        // hub is not started and no screen share is in progress; every other status is ignored.
        when (connectionStatus) {
            ConnectionStatus.COMMUNICATION_BROKEN -> {
                if (roomsState.isPresenting()) {
                    if (!HostServices.getBleEventHub().started) {
                        if (!isScreenSharing) {
                            meetingController.leaveMeeting()
                        }
                    }
                }
            }
            else -> {}
        }
    }

    // ── Screen-sharing listener management ───────────────────────────────────

    fun addScreenSharingListener(listener: ScreenSharingListener) {
        // Removing first keeps a single entry per listener, so adding the same listener twice does
        // not deliver callbacks twice.
        removeScreenSharingListener(listener)
        screenSharingListeners.add(WeakReference(listener))
    }

    fun removeScreenSharingListener(listener: ScreenSharingListener) {
        // Matches by equals and also prunes references whose listener has been collected.
        screenSharingListeners.removeAll { (it.get() == null) || (it.get() == listener) }
    }

    // ── Welcome-message listener management ──────────────────────────────────

    fun addWelcomeListener(listener: WelcomeListener) {
        removeWelcomeListener(listener)
        welcomeListeners.add(WeakReference(listener))
    }

    fun removeWelcomeListener(listener: WelcomeListener) {
        welcomeListeners.removeAll { (it.get() == null) || (it.get() == listener) }
    }

    /**
     * False when there is no participant; otherwise true if either the local or the server mute
     * flag is set.
     */
    val isAudioMuted: Boolean
        get() {
            val participant = participantController?.participant
            return participant != null && (participant.audioLocalMute() || participant.audioServerMute())
        }

    /**
     * Does nothing when no meeting is active.
     */
    fun setAudioMute(audioMute: Boolean) {
        participantController?.setAudioMuteStatus(audioMute)
    }

    private fun dispatchWelcomeMessageEnd() {
        Logger2.i(TAG, "Welcome Message End")
        // Collected references are skipped here but stay in the list.
        welcomeListeners
            .mapNotNull { it.get() }
            .forEach { it.onWelcomeMessageEnd() }
    }

    private fun dispatchScreenSharingStarted(screenShareViewModel: IScreenSharingViewModel) {
        Logger2.i(TAG, "Screen Sharing Started")
        screenSharingListeners
            .mapNotNull { it.get() }
            .forEach { it.onScreenSharingStarted(screenShareViewModel) }
    }

    private fun dispatchScreenSharingUpdated(screenShareViewModel: IScreenSharingViewModel) {
        Logger2.i(TAG, "Screen Sharing Updated")
        screenSharingListeners
            .mapNotNull { it.get() }
            .forEach { it.onScreenSharingUpdated(screenShareViewModel) }
    }

    private fun dispatchScreenSharingStopped() {
        Logger2.i(TAG, "Screen Sharing Stopped")
        screenSharingListeners
            .mapNotNull { it.get() }
            .forEach { it.onScreenSharingStopped() }
    }

    /**
     * Called on every transition into ONGOING, so a second call, for example when moving between
     * breakout rooms, first tears down the controllers of the previous room.
     */
    private fun startMeeting(meetingId: String) {
        // Release the controllers of the previous room before replacing them.
        if (activeMeetingController != null) {
            // Removing the camera listener before it is added again below keeps this service
            // registered only once.
            HostServices.cameraService.removeDeviceListener(this)
            PlatformSelector.audioController?.unregisterAudioListener(audioListener)
            activeMeetingController?.onDestroy()
            participantController?.clearDelegates()
            participantDelegate.resetVideoState()
            screenSharingController?.setDelegate(null)
            screenSharingController?.onDestroy()
            // Clearing the saved camera makes the onDeviceChanged call below switch to the
            // activated camera instead of returning on a matching id.
            hardwareInfo = null
        }
        HostServices.cameraService.addDeviceListener(this)
        activeMeetingController =
            RoomsUiControllers.createActiveMeetingUiController(meetingId)

        // The delegate is wrapped with uiLifecycle before it is handed to the controller.
        val proxiedDelegate = DelegateProxyFactory.wrapActiveMeetingDelegate(
            activeMeetingDelegate,
            uiLifecycle,
        )
        activeMeetingController?.setDelegate(proxiedDelegate)

        // Null when createActiveMeetingUiController returned null; the participant calls below
        // then do nothing.
        participantController = activeMeetingController?.localParticipantUiController
        participantController?.addDelegate(participantDelegate)
        activeMeetingController?.setUiMode(0)

        screenSharingController = activeMeetingController?.screenSharingUiController
        screenSharingController?.setDelegate(ScreenSharingDelegateImpl())

        // The hardware controller gets hardwareDelegate and does not depend on the meeting id.
        hardwareController = RoomsUiControllers.createHardwareUiController(
            hardwareDelegate,
            uiLifecycle,
        )

        // Applies the currently activated camera right away; when that camera is null and
        // hardwareInfo is also null, the id comparison in onDeviceChanged matches and it returns
        // without muting video.
        onDeviceChanged(HostServices.cameraService.activatedCamera)

        PlatformSelector.audioController?.registerAudioListener(audioListener)

        activeMeetingController?.let {
            it.setTonesSettings(TonesSettingsProvider(it.meetingBrand))
        }

        // Unmutes the platform microphone only when the participant is neither locally nor server
        // muted; a muted participant leaves the microphone as it is.
        if (!isAudioMuted) {
            PlatformSelector.audioController?.setMicrophoneMute(false)
        }
    }

    /**
     * Reached on IDLE and on MOVED_TO_WAITING_ROOM; it drops every controller and the local model,
     * so the UI getters return null afterwards.
     */
    private fun endMeeting() {
        HostServices.cameraService.removeDeviceListener(this)

        // The preview is stopped before the model reference is dropped below.
        meetingModel?.stopPreview()
        activeMeetingController?.onDestroy()
        activeMeetingController = null

        participantController?.clearDelegates()
        participantController = null
        participantDelegate.resetVideoState()

        screenSharingController?.setDelegate(null)
        screenSharingController?.onDestroy()
        screenSharingController = null

        hardwareController = null

        meetingModel = null
        hardwareInfo = null

        PlatformSelector.audioController?.unregisterAudioListener(audioListener)

        // Runs as a coroutine on the main dispatcher, so the microphone is unmuted after this
        // method has returned.
        setMicMuteAsync(false)

        FrescoConfig.clearBlacklist()
    }

    /**
     * Each call launches on a new main-dispatcher scope and returns its Job; setMicrophoneMute is
     * called only when the requested state differs from the current one, and nothing happens
     * without an audio controller.
     */
    private fun setMicMuteAsync(mute: Boolean) = CoroutineScope(Dispatchers.Main).launch {
        PlatformSelector.audioController?.let {
            if (mute != it.isMuted) {
                it.setMicrophoneMute(mute)
            }
        }
    }

    /**
     * The default is 15000 ms, and the breakout transition passes 6000 ms; the runnable checks the
     * state when it fires and leaves only if the meeting is not yet IDLE.
     */
    private fun scheduleTimeout(timeout: Long = 15000L) {
        cancelTimeout()
        val runnable = Runnable {
            if (meetingController.meetingState.status != MeetingStatus.IDLE) {
                meetingController.leaveMeeting()
            }
        }
        timeoutRunnable = runnable
        MainThreadExecutor.getLazyInstance().postDelayed(runnable, timeout)
    }

    /**
     * Creates the model only once per meeting; participantDelegate is attached to it as well, so
     * model and participant updates share the same hadVideo state.
     */
    private fun ensureMeetingModel() {
        if (meetingModel == null) {
            meetingModel = LocalVideoParticipant().also {
                it.addDelegate(participantDelegate)
            }
        }
    }

    private fun cancelTimeout() {
        timeoutRunnable?.let {
            MainThreadExecutor.getLazyInstance().removeCallbacks(it)
            timeoutRunnable = null
        }
    }

    /** Mutes the microphone and the local model's video and audio. */
    private fun configureMediaDefaults() {
        // Without a model nothing is muted, not even the platform microphone.
        val model = meetingModel ?: return
        setMicMuteAsync(true)
        model.setVideoServerMuted(true)
        model.setAudioServerMuted(true)
    }

    /** Read the active meeting controller's pre-join mute state and apply it. */
    private fun configureAudioAndVideo(meetingId: String) {
        // A separate controller is created only to read the pre-join mute flags and is not stored;
        // without a model the method returns after creating it.
        val controller =
            RoomsUiControllers.createActiveMeetingUiController(meetingId) ?: return
        val info = controller
        val model = meetingModel ?: return
        Logger2.i(
            TAG,
            "audio : ${info.isAudioMute}, video : ${info.isVideoMute}",
        )
        // Example: isAudioMute true and isVideoMute false mute the platform microphone, clear the
        // video server mute and set the audio server mute.
        setMicMuteAsync(info.isAudioMute)
        model.setVideoServerMuted(info.isVideoMute)
        model.setAudioServerMuted(info.isAudioMute)
    }

    // ── DeviceListener (camera) ──────────────────────────────────────────────
    override fun onDeviceChanged(device: IHardwareInfo?) {
        // Returns when the ids match, including when both devices are null.
        if (hardwareInfo?.id == device?.id) return
        hardwareInfo = device

        // Restores the video mute saved when the camera disappeared. Example: the camera is
        // unplugged while video is on, so pendingVideoMute becomes false and video is forced off;
        // when a camera returns, video is switched back on.
        pendingVideoMute?.let {
            participantController?.setVideoMuteStatus(it)
            pendingVideoMute = null
        }

        if (device != null) {
            activeMeetingController?.deviceUiController?.switchCamera(
                device.id,
                object : ISwitchCameraCallback() {
                    override fun onSwitchCamera(id: String?, error: IMeetingError?) {
                        Logger2.d(TAG, "${id},${error?.type()}")
                    }
                },
            )
        } else {
            // Saves the participant's own video mute before forcing video off; the value is null
            // when there is no participant, so nothing is restored later.
            pendingVideoMute = participantController?.participant?.videoLocalMute()
            participantController?.setVideoMuteStatus(true)
        }
    }

    /**
     * These three types mark waiting-room holds; ONGOING reached from one of them counts as
     * admission.
     */
    private fun isWaitingRoomError(type: MeetingErrorType?) =
        type == MeetingErrorType.WAITING_ROOM ||
            type == MeetingErrorType.MOVED_TO_WAITING_ROOM ||
            type == MeetingErrorType.DENIED_FROM_WAITING_ROOM

    // ── MeetingErrorListener implementation ──────────────────────────────────

    private inner class StateListener : MeetingErrorListener {
        /**
         * Set at construction and reset on each ONGOING; the IDLE branch passes it to the
         * end-meeting analytics.
         */
        private var stateTimestamp = SystemClock.elapsedRealtime()

        override fun onMeetingError(
            error: IMeetingError,
            state: MeetingState,
            source: JoinPhase,
        ) {
            // A breakout transition gets a 6 s grace period before leaving; if ONGOING arrives
            // first, its cancelTimeout call removes the runnable. Any other error leaves at once.
            val reason = state.getHoldingReason()
            if (reason == MeetingErrorType.BREAKOUT_ROOMS_TRANSITION) {
                scheduleTimeout(6000L)
            } else {
                HostServices.meetingService.leaveMeeting()
            }
        }

        override fun onStateChanged(
            oldState: MeetingState,
            newState: MeetingState,
        ) {
            when (newState.status) {
                MeetingStatus.IDLE -> {
                    // Controllers are released before the presentation state is reset and the end
                    // is tracked.
                    endMeeting()
                    roomsState.resetPresentationState()
                    HostAnalytics.trackEndMeeting(stateTimestamp)
                }

                MeetingStatus.JOINING, MeetingStatus.INCOMING -> {
                    // The model is created as soon as joining starts, so the holding branches
                    // below have one to configure.
                    ensureMeetingModel()
                    HostServices.cameraService.refreshCamera()
                }

                MeetingStatus.ONGOING -> {
                    // Relies on an ONGOING status always coming with a MeetingState.Ongoing
                    // instance.
                    val meetingId = (newState as MeetingState.Ongoing).message.meetingId
                    // A pending timeout from a breakout transition or a denied waiting room must
                    // not fire after the meeting has started.
                    cancelTimeout()
                    startMeeting(meetingId)
                    stateTimestamp = SystemClock.elapsedRealtime()
                    // A Holding cast on the old state is safe only because its status is checked
                    // first.
                    if (oldState.status == MeetingStatus.HOLDING &&
                        isWaitingRoomError((oldState as MeetingState.Holding).message.reason)
                    ) {
                        HostAnalytics.trackWaitingAdmitted()
                    }
                }

                MeetingStatus.HOLDING -> {
                    val reason = newState.getHoldingReason()
                    // A repeated holding reason is ignored, so its analytics and mute
                    // configuration run once per reason; a null reason is ignored too.
                    if (reason == oldState.getHoldingReason()) return
                    val holdingReason = reason ?: return

                    when (holdingReason) {
                        MeetingErrorType.NEED_PASSWORD,
                        MeetingErrorType.WAITING_ROOM,
                        MeetingErrorType.TAP_WAITING_HOST_CONFERENCE -> {
                            // Applies the meeting's pre-join audio and video mute flags while
                            // waiting.
                            newState.getMeetingId()?.let { configureAudioAndVideo(it) }
                        }
                        MeetingErrorType.MOVED_TO_WAITING_ROOM -> {
                            HostAnalytics.trackPutBackToWaiting()
                            // Tears down the current meeting, then creates a fresh model so that a
                            // later admission or holding state can configure it.
                            endMeeting()
                            ensureMeetingModel()
                        }
                        MeetingErrorType.DENIED_FROM_WAITING_ROOM -> {
                            Logger2.i(TAG, "Receive DENIED_FROM_WAITING_ROOM")
                            // Everything is muted, then the default 15 s timeout leaves the
                            // meeting unless a LEAVE_DENIED_ROOM action cancels it first and
                            // leaves at once.
                            configureMediaDefaults()
                            scheduleTimeout()
                            HostAnalytics.trackWaitingDenied()
                        }
                        MeetingErrorType.BREAKOUT_ROOMS_TRANSITION -> {
                            HostAnalytics.trackBreakoutRoom(false)
                        }
                        else -> {}
                    }
                }

                else -> {}
            }
        }
    }

    // ── Screen-sharing delegate ──────────────────────────────────────────────

    /** Uses `wasSharing` flag to distinguish start / update / stop events. */
    private inner class ScreenSharingDelegateImpl : IScreenSharingDelegate() {
        /**
         * True after a start has been dispatched and until a stop has been dispatched.
         */
        private var wasSharing = false

        override fun onScreenSharingUpdate(screenShareViewModel: IScreenSharingViewModel?) {
            // Example: a null model or one not sharing dispatches a stop even when no start was
            // sent; the first sharing update dispatches a start, and later ones dispatch updates.
            if (screenShareViewModel == null || !screenShareViewModel.isScreenSharing) {
                wasSharing = false
                dispatchScreenSharingStopped()
            } else if (!wasSharing) {
                wasSharing = true
                dispatchScreenSharingStarted(screenShareViewModel)
            } else {
                dispatchScreenSharingUpdated(screenShareViewModel)
            }
        }
    }

    // ── Audio listener ───────────────────────────────────────────────────────

    inner class AudioListener : IAudioListener {
        /**
         * Scope on the main dispatcher for the delayed microphone calls below.
         */
        private val scope = CoroutineScope(Dispatchers.Main)

        override fun onMuteChanged(isMuted: Boolean) {
            // Acts only when the platform mute differs from the participant's mute state, so
            // changes that already match are ignored.
            if (isMuted != isAudioMuted) {
                Logger2.d(TAG, "hardwareUiController.setMuteStatus:$isMuted")
                hardwareController?.let {
                    // When the controller rejects the change, the platform microphone is flipped
                    // back after 300 ms. Example: isMuted true is rejected, so
                    // setMicrophoneMute(false) runs.
                    if (!it.setMuteStatus(isMuted)) {
                        scope.launch {
                            delay(300L)
                            PlatformSelector.audioController?.setMicrophoneMute(!isMuted)
                        }
                    }
                }
            }
        }

        override fun onMicrophoneListUpdate(microphones: MutableList<MicCapability>?) {
            Logger2.d(TAG, "Enter")
            // A null or empty microphone list is ignored.
            if (microphones == null || microphones.isEmpty()) return
            // After 300 ms the participant's mute state is reapplied to the updated microphones.
            scope.launch {
                delay(300L)
                PlatformSelector.audioController?.setMicrophoneMute(isAudioMuted)
            }
        }

        override fun onSpeakerListUpdate(speakers: MutableList<SpeakerCapability>?) {
            Logger2.d(TAG, "Enter")
        }
    }

    // ── Hardware delegate ────────────────────────────────────────────────────

    inner class HardwareDelegate : IHardwareDelegate() {
        private val scope = CoroutineScope(Dispatchers.Main)

        /**
         * Any result other than STATUS_OK, including a null error, flips the platform microphone's
         * current mute state.
         */
        override fun onUpdateMuteStatus(meetingError: IMeetingError?) {
            Logger2.d(TAG, "${meetingError?.type()}")
            if (meetingError?.type() != MeetingErrorType.STATUS_OK) {
                scope.launch {
                    PlatformSelector.audioController?.let {
                        it.setMicrophoneMute(!it.isMuted)
                    }
                }
            }
        }

        /**
         * The remaining hardware callbacks are not used and do nothing.
         */
        override fun onDeviceTestingStatusUpdate(type: DeviceType, isTesting: Boolean, result: Boolean) {}
        override fun onDeviceTestingDataUpdate(type: DeviceType?, data: Float) {}
        override fun onAvailableDevicesUpdated(
            type: DeviceType?,
            hardwareInfoList: ArrayList<IHardwareInfo>,
        ) {}
        override fun onActivatedDeviceChanged(type: DeviceType, device: IHardwareInfo?) {}
        override fun onDevicePropertiesUpdate(
            type: DeviceType?,
            hardwareInfoId: String?,
            propertyData: IHardwareInfo?,
        ) {}
        override fun onRequestVolume(type: DeviceType) {}
        override fun onVolumeUpdate(type: DeviceType?, volume: Float, isMuted: Boolean) {}
        override fun onSettingVolumeUpdate(type: DeviceType?, volume: Float) {}
        override fun onSelfVolumeUpdate(type: DeviceType, volume: Float, isMuted: Boolean) {}
        override fun onUpdateVolumeResult(type: DeviceType?, result: Boolean) {}
    }

    // ── Room action handler ──────────────────────────────────────────────────

    private inner class RoomsActionHandler : HostCommunicationService.CommunicationListener {
        override fun onRoomActionUpdated(
            link: String?, token: String?, message: String?, action: ERoomsAction?,
        ) {
            Logger2.d(TAG, "onAction ${action?.name}")
            // A null action skips the switch, but the null name is still logged below.
            action?.let {
                when (it) {
                    ERoomsAction.CONTINUE_WITH_PASSWORD -> {
                        meetingController.continueWithPassword(token)
                    }
                    ERoomsAction.DIS_CONNECT -> {
                        // Leaving a breakout room is tracked before the meeting is left.
                        if (meetingController.isBreakoutRoom) {
                            HostAnalytics.trackBreakoutRoom(true)
                        }
                        meetingController.leaveMeeting()
                    }
                    ERoomsAction.LEAVE_DENIED_ROOM -> {
                        // Cancels the timeout set for DENIED_FROM_WAITING_ROOM and leaves at once
                        // unless the meeting is already IDLE.
                        cancelTimeout()
                        if (meetingController.meetingState.status != MeetingStatus.IDLE) {
                            meetingController.leaveMeeting()
                        }
                    }
                    // Mutes both the meeting participant and the platform microphone; the
                    // microphone change is asynchronous.
                    ERoomsAction.AUDIO_MUTE -> {
                        participantController?.setAudioMuteStatus(true)
                        setMicMuteAsync(true)
                    }
                    ERoomsAction.AUDIO_UNMUTE -> {
                        participantController?.setAudioMuteStatus(false)
                        setMicMuteAsync(false)
                    }
                    // Video changes go only through the participant controller and do nothing
                    // outside a meeting.
                    ERoomsAction.VIDEO_ON -> participantController?.setVideoMuteStatus(false)
                    ERoomsAction.VIDEO_OFF -> participantController?.setVideoMuteStatus(true)
                    ERoomsAction.PRESENTATION_STOP -> {
                        // When a presentation stops, audio is switched to internet audio.
                        activeMeetingController?.setAudioSource(EAudioSource.INTERNET_AUDIO)
                    }
                    else -> {}
                }
            }
            // Runs for every action, handled or not.
            LogInsightActions.instance.logCustomText(action?.name)
        }
    }

    // ── Active meeting delegate ──────────────────────────────────────────────

    private inner class ActiveMeetingDelegate : IActiveMeetingDelegate() {
        /**
         * Of these callbacks only onEndPlayWelcomePrompt does anything; it forwards to the welcome
         * listeners.
         */
        override fun onMeetingStatusChange(status: ActiveMeetingStatus?) {}

        override fun onMeetingEnded(error: IMeetingError?, controller: IActiveMeetingUiController?) {}

        override fun onUpdate(controller: IActiveMeetingUiController?) {}

        override fun onError(error: IMeetingError?, controller: IActiveMeetingUiController?) {}

        override fun onMeetingRequirePassword(
            touchToJoinMeeting: Boolean,
            isChangePasswordFailed: Boolean,
        ) {}

        override fun onEndPlayWelcomePrompt() {
            dispatchWelcomeMessageEnd()
        }

        override fun onBreakoutRoomsEventChange(
            eventType: EBreakoutRoomsEventType?,
            meetingError: IMeetingError?,
        ) {}
    }

    /**
     * One instance is attached both to the local model and to the participant controller, so both
     * feed the same hadVideo flag.
     */
    private class ParticipantDelegate : IParticipantDelegate() {
        private var hadVideo: Boolean = false

        override fun onParticipantUpdate(participant: IParticipant?) {
            val has = participant?.hasVideo() ?: false
            // Auto-framing is updated only on a change from no video to video. Example: updates
            // with false, true, true trigger it once.
            if (has && has != hadVideo) {
                PlatformSelector.getCameraControllerInternal()?.updateAutoFramingWithCameraOpened()
            }
            hadVideo = has
        }

        /**
         * Called on teardown so that the first video in the next meeting triggers auto-framing
         * again.
         */
        fun resetVideoState() {
            hadVideo = false
        }
    }

    /**
     * Default bodies let implementers override only the events they need.
     */
    interface ScreenSharingListener {
        fun onScreenSharingStopped() {}
        fun onScreenSharingStarted(viewModel: IScreenSharingViewModel) {}
        fun onScreenSharingUpdated(viewModel: IScreenSharingViewModel) {}
    }

    /**
     * Called when the active meeting delegate reports the end of the welcome prompt.
     */
    interface WelcomeListener {
        fun onWelcomeMessageEnd()
    }

    companion object {
        private const val TAG = "InMeetingService"
    }
}
