/*
 * Receives requests from a personal device controller and turns them into room actions, speaker
 * volume changes and analytics events. init creates the host controller, wraps this object as its
 * delegate and fetches the hardware controller. It then builds the hardware, meeting and
 * upcoming-event sync helpers around the host controller and registers for alerts and meeting
 * state changes. Most incoming requests read the meeting id from the current meeting state, pass
 * it to the action listener set by the owner and record a tracking event. Alerts and the move to
 * an idle meeting state go back out through the host controller with a callback that only logs.
 */
package com.ixlevan.rooms.host.joinnow

import com.selvedex.core.rcv.ERoomsAction
import com.selvedex.core.rcv.HostMeetingStatus
import com.selvedex.core.rcv.IControlLeader
import com.selvedex.core.rcv.IHardwareController
import com.selvedex.core.rcv.IHostPdUiController
import com.selvedex.core.rcv.IJoinMeetOptions
import com.selvedex.core.rcv.IPersonalDeviceActionCallback
import com.selvedex.core.rcv.IPersonalDeviceActionDelegate
import com.selvedex.core.rcv.IRcvEventDelegate
import com.selvedex.core.rcv.IUpcomingEvent
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.uikit.base.AliveCheckable
import com.selvedex.uikit.util.Logger
import com.ixlevan.rooms.common.delegates.CallbackWrapper
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.delegates.WeakDelegateHolder
import com.ixlevan.rooms.common.meeting3.MeetingErrorListener
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.common.meeting3.getMeetingId
import com.ixlevan.rooms.host.call.HostServices

/**
 * The class is responsible for managing the MobileRCV controller attached to UI
 */
internal class PacActionEventController : IPersonalDeviceActionDelegate() {

    /**
     * Null until init creates it. Every outgoing call uses a safe call, so before init, or when
     * creation returns null, these calls do nothing.
     */
    private var hostController: IHostPdUiController? = null
    private var hardwareController: IHardwareController? = null

    /**
     * Set by the owner to receive each room action. The second argument carries the password for
     * join requests and an empty string for most other actions.
     */
    private var actionListener: ((meetingId: String?, value: String?, event: ERoomsAction) -> Unit)? =
        null
    private var volumeListener: ((value: Float) -> Unit)? = null

    /**
     * Built once around hostController. PacHardwareController registers listeners and pushes the
     * current devices as soon as it is constructed, so the null checks in init keep each helper
     * from being created twice.
     */
    private var hardwareSync: PacHardwareController? = null
    private var meetingSync: PacMeetingSyncController? = null
    private var eventQuery: PacUpcomingSyncController? = null

    /**
     * The same scope object is passed to every delegate and callback wrapper in this class.
     */
    private val uiScope: AliveCheckable =
        WeakDelegateHolder.fixedDelegate(true)

    /**
     * Kept as fields so the same instances are registered with the services and wrapped on each
     * send, rather than new objects per call.
     */
    private val rcvDelegate = RcvEventDelegate()
    private val actionCallback = ActionCallback()
    private val stateListener = StateListener()

    companion object {
        private const val TAG = "PacActionEventController"
    }

    fun init() {
        Logger.info(TAG, "Enter")

        // Guarded so a repeated init keeps the first controller. If createHostPdUiController
        // returns null, hostController stays null and the block below is skipped.
        if (hostController == null) {
            hostController = RoomsUiControllers.createHostPdUiController()?.apply {
                setDelegate(
                    DelegateProxyFactory.wrapPersonalDeviceActionDelegate(
                        this@PacActionEventController,
                        uiScope
                    )
                )
            }
        }

        if (hardwareController == null) {
            hardwareController = RoomsUiControllers.createRcvUiController().hardwareController
        }

        // The sync helpers and both service registrations depend on the host controller. Without
        // one, only the hardware controller is set up.
        hostController?.also { controller ->
            if (hardwareSync == null) {
                hardwareSync = PacHardwareController(controller)
            }

            if (meetingSync == null) {
                meetingSync = PacMeetingSyncController(controller)
            }

            if (eventQuery == null) {
                eventQuery = PacUpcomingSyncController(controller)
            }

            HostServices.communicationService.addRcvEventDelegate(rcvDelegate)
            HostServices.meetingService.addListener(stateListener)
        }
    }

    fun setActionListener(listener: ((meetingId: String?, value: String?, event: ERoomsAction) -> Unit)?) {
        actionListener = listener
    }

    fun setVolumeListener(listener: ((value: Float) -> Unit)?) {
        volumeListener = listener
    }

    override fun onControlLeaderUpdate(leader: IControlLeader?) {
        val message = "leader: ${leader?.userName}"
        Logger.info(TAG, message)
    }

    override fun onUpcomingEventChange(event: IUpcomingEvent?) {
        val message = "event status: ${event?.status}"
        Logger.info(TAG, message)
    }

    override fun onQueryUpcomingEvent() {
        eventQuery?.refreshUpcoming()
    }

    /**
     * A non-blank password picks CONNECT_WITH_PASSWORD. For example, "1234" gives that action,
     * while null, "" or "  " give CONNECT. The password itself is passed on as value, but the log
     * shows only whether one was present.
     */
    override fun onRequestJoinMeeting(meetingId: String?, password: String?) {
        val withPassword = !password.isNullOrBlank()
        val message = "receive join meeting: $meetingId, password: $withPassword"
        Logger.debug(TAG, message)

        val action =
            if (withPassword) ERoomsAction.CONNECT_WITH_PASSWORD else ERoomsAction.CONNECT
        actionListener?.invoke(meetingId, password, action)

        PacRoomsActionSender.sendMobileMeetingRequest()
    }

    /**
     * This callback carries only the password, so the meeting id is read from the current meeting
     * state.
     */
    override fun onContinueJoinMeetingWithPwd(password: String?) {
        val message = "receive continue join meeting"
        Logger.debug(TAG, message)

        val meetingId = HostServices.meetingService.meetingState.getMeetingId()
        actionListener?.invoke(meetingId, password, ERoomsAction.CONTINUE_WITH_PASSWORD)
    }

    /**
     * Only mute decides the action: true gives AUDIO_MUTE and false gives AUDIO_UNMUTE. The
     * unavailable and requestOff flags are not read.
     */
    override fun onRequestSetAudioStatus(
        mute: Boolean,
        unavailable: Boolean,
        requestOff: Boolean
    ) {
        val message = "receive set audio status, mute: $mute"
        Logger.debug(TAG, message)

        val meetingId = HostServices.meetingService.meetingState.getMeetingId()
        val action = if (mute) ERoomsAction.AUDIO_MUTE else ERoomsAction.AUDIO_UNMUTE
        actionListener?.invoke(meetingId, "", action)

        PacRoomsActionSender.sendAudioStatus(mute)
    }

    /**
     * Only off decides the action: true gives VIDEO_OFF and false gives VIDEO_ON. The unavailable
     * and breakOff flags are not read.
     */
    override fun onRequestSetVideoStatus(
        off: Boolean,
        unavailable: Boolean,
        breakOff: Boolean
    ) {
        val message = "receive set video status, mute: $off"
        Logger.debug(TAG, message)

        val meetingId = HostServices.meetingService.meetingState.getMeetingId()
        val action = if (off) ERoomsAction.VIDEO_OFF else ERoomsAction.VIDEO_ON
        actionListener?.invoke(meetingId, "", action)

        PacRoomsActionSender.sendVideoStatus(off)
    }

    override fun onRequestLeaveMeeting(meetingId: String?) {
        val message = "receive leave meeting: $meetingId"
        Logger.debug(TAG, message)
        actionListener?.invoke(meetingId, "", ERoomsAction.DIS_CONNECT)
    }

    /**
     * Applies the volume to the local hardware controller first, then tells the volume listener
     * and records analytics. The changed flag is not read.
     */
    override fun onSetSpeakerVolume(volume: Float, changed: Boolean) {
        val message = "receive set speaker volume: $volume"
        Logger.debug(TAG, message)

        hardwareController?.setSpeakerVolume(volume)
        volumeListener?.invoke(volume)

        PacRoomsActionSender.sendSpeakerVolumeChange()
    }

    override fun onError(error: MeetingErrorType?) {
        val message = "error: $error"
        Logger.error(TAG, message)
    }

    override fun onHostStatusChange(status: HostMeetingStatus?) {
        val message = "status: $status"
        Logger.info(TAG, message)
    }

    override fun onMeetingInfo(
        status: HostMeetingStatus?,
        hostMeetCodes: IJoinMeetOptions?,
    ) {
        val message = "status: $status, meetingId: ${hostMeetCodes?.meetId}"
        Logger.info(TAG, message)
    }

    /**
     * Reports PRESENTATION_STOP twice: to the communication service with a null first argument and
     * an empty map, and to the action listener. It then records the escalate-local-share event,
     * which also records a mobile meeting request.
     */
    override fun onStartSharingMeeting() {
        Logger.debug(TAG, "Enter")

        val meetingId = HostServices.meetingService.meetingState.getMeetingId()
        HostServices.communicationService
            .onUpdateRoomAction(null, meetingId, ERoomsAction.PRESENTATION_STOP, HashMap())
        actionListener?.invoke(meetingId, "", ERoomsAction.PRESENTATION_STOP)

        PacRoomsActionSender.sendEscalateLocalShare()
    }

    /**
     * Only records analytics; nothing reaches the action listener.
     */
    override fun onStopSharing() {
        Logger.debug(TAG, "Enter")

        PacRoomsActionSender.sendStopLocalShare()
    }

    /**
     * Each send wraps actionCallback with uiScope, so the result only reaches the log in
     * ActionCallback.
     */
    private fun sendHostReceivedEvent(event: RcvEvent) {
        val message = "send event : ${event.name}"
        Logger.info(TAG, message)

        val callback = CallbackWrapper.wrapPersonalDeviceActionCallback(actionCallback, uiScope)
        hostController?.sendHostReceivedEvent(event, callback)
    }

    /**
     * Reached when the meeting state turns IDLE. Broadcasts through broadcastMeetingLockDenied on
     * the host controller.
     */
    private fun sendMeetingEnded() {
        Logger.debug(TAG, "Enter")

        val callback = CallbackWrapper.wrapPersonalDeviceActionCallback(actionCallback, uiScope)
        hostController?.broadcastMeetingLockDenied(callback)
    }

    /**
     * Any transition whose new status is IDLE triggers sendMeetingEnded, whatever the old state
     * was.
     */
    private inner class StateListener : MeetingErrorListener {

        override fun onStateChanged(oldState: MeetingState, newState: MeetingState) {
            if (newState.status == MeetingStatus.IDLE) {
                sendMeetingEnded()
            }
        }
    }

    /**
     * Registered with the communication service in init. Banners, banner lists and toasts are
     * ignored; only alerts are forwarded to the host controller.
     */
    private inner class RcvEventDelegate : IRcvEventDelegate() {

        override fun showBanner(event: RcvEvent) {
        }

        override fun hideBanner() {
        }

        override fun showBannerList(events: ArrayList<RcvEvent>) {
        }

        override fun showToast(event: RcvEvent) {
        }

        override fun hideToast() {
        }

        override fun showAlert(event: RcvEvent) {
            sendHostReceivedEvent(event)
        }
    }

    /**
     * Receives the result of every send made through the host controller and only logs whether it
     * succeeded.
     */
    private inner class ActionCallback : IPersonalDeviceActionCallback() {
        override fun onAction(requestId: String?, isSucceed: Boolean) {
            val message = "isSucceed: $isSucceed"
            Logger.info(TAG, message)
        }
    }
}
