/*
 * Keeps the PAC personal device in step with the room's meeting and presentation state through
 * IHostPdUiController. The init block subscribes to meeting, communication and BLE event sources,
 * and their callbacks turn state changes and room actions into joinMeeting, updateMeetingInfo,
 * shareMeeting and broadcast calls. Whether a presentation is active, read from the communication
 * service, decides whether a join is forwarded, which link is sent and whether screen-sharing
 * names are pushed. The screen-sharing listener is added when a presentation starts and removed
 * when it stops. Each outgoing call gets a callback held in pendingCallbacks until it fires, and
 * the meeting link is built once and cached.
 */
package com.ixlevan.rooms.host.joinnow

import com.selvedex.core.rcv.ERoomsAction
import com.selvedex.core.rcv.IHostPdUiController
import com.selvedex.core.rcv.IPersonalDeviceActionCallback
import com.selvedex.core.rcv.IScreenSharingViewModel
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.delegates.CallbackWrapper
import com.ixlevan.rooms.common.delegates.WeakDelegateHolder
import com.ixlevan.rooms.common.meeting.getFormattedTitle
import com.ixlevan.rooms.common.profile.getUserNameFromParticipant
import com.ixlevan.rooms.common.meeting3.MeetingErrorListener
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.common.meeting3.getMeetingId
import com.ixlevan.rooms.common.meeting3.getMeetingPassword
import com.ixlevan.rooms.common.meeting3.isAtLeastHolding
import com.ixlevan.rooms.host.R
import com.ixlevan.rooms.host.call.HostCommunicationService
import com.ixlevan.rooms.host.call.HostServices
import com.ixlevan.rooms.host.call.InMeetingService

/** Send JoinNow meeting state and screen sharing state to PAC */
class PacMeetingSyncController(
    private val hostPdUiController: IHostPdUiController
) : MeetingErrorListener,
    ProximityShareService.PresentationListener,
    HostCommunicationService.CommunicationListener,
    InMeetingService.ScreenSharingListener {

    companion object {
        private const val TAG = "PacMeetingSyncController"
    }

    /**
     * Null until the first getMeetingLink call fills it; only that method assigns it, so it is
     * never reset.
     */
    private var cachedLink: String? = null
    private val uiChecker = WeakDelegateHolder.fixedDelegate(true)

    // strong ref to avoid gc
    private val pendingCallbacks = arrayListOf<IPersonalDeviceActionCallback>()

    /**
     * Registration happens in the constructor, so callbacks from all three sources can arrive as
     * soon as construction finishes.
     */
    init {
        HostServices.meetingService.addListener(this)
        HostServices.communicationService.addListener(this)
        HostServices.getBleEventHub().addListener(this)
    }

    override fun onStateChanged(oldState: MeetingState, newState: MeetingState) {
        // Branch order matters: a new JOINING state is forwarded as a join only while no
        // presentation is active; otherwise a move out of JOINING or HOLDING into a state at least
        // HOLDING pushes meeting info. For example, JOINING to HOLDING with a meeting id sends
        // updated info, and a null id sends nothing.
        when {
            newState.status == MeetingStatus.JOINING && !isSharingConnected() -> {
                joinMeeting(newState.getMeetingId(), newState.getMeetingPassword())
            }

            oldState.status == MeetingStatus.JOINING || oldState.status == MeetingStatus.HOLDING -> {
                if (!newState.isAtLeastHolding) return
                newState.getMeetingId()?.let {
                    sendUpdateMeetingInfo(it)
                }
            }
        }
    }

    override fun onRoomActionUpdated(id: String?, link: String?, ext: String?, type: ERoomsAction?) {
        // Actions without an id are dropped, including CONNECT and the leave actions that never
        // use it.
        id ?: return
        when (type) {
            ERoomsAction.PRESENTATION_START -> {
                sendStartSharingMeeting(id)
                HostServices.inMeetingService.addScreenSharingListener(this)
            }

            ERoomsAction.PRESENTATION_STOP -> {
                // Stopping refreshes meeting info before broadcasting, and the link chosen there
                // depends on isSharingConnected() at that moment.
                broadcastStartShareMeeting(id)
                // stop sharing listener
                HostServices.inMeetingService.removeScreenSharingListener(this)
            }

            ERoomsAction.LEAVE_DENIED_ROOM, ERoomsAction.LEAVE_LOCKED_ROOM -> broadcastMeetingLockDenied()
            ERoomsAction.CONNECT -> {
                // Meeting info is re-sent on connect only while presenting, so the device gets the
                // environment-based link.
                if (isSharingConnected()) {
                    sendUpdateMeetingInfo(id)
                }
            }

            else -> {

            }
        }
    }

    /**
     * Same handling as ERoomsAction.PRESENTATION_START in onRoomActionUpdated.
     */
    override fun onPresentationStarted(meetingId: String) {
        sendStartSharingMeeting(meetingId)
        HostServices.inMeetingService.addScreenSharingListener(this)
    }

    override fun onScreenSharingStarted(viewModel: IScreenSharingViewModel) {
        if (!isSharingConnected()) return
        // The owner may be absent; a null name becomes an empty string in broadcastSharingName.
        val name = viewModel.screenShare?.owner?.let { getUserNameFromParticipant(it) }
        broadcastSharingName(name)
    }

    override fun onScreenSharingUpdated(viewModel: IScreenSharingViewModel) {
        if (!isSharingConnected()) return
        val name = viewModel.screenShare?.owner?.let { getUserNameFromParticipant(it) }
        broadcastSharingName(name)
    }

    override fun onScreenSharingStopped() {
        if (!isSharingConnected()) return
        // Null clears the name on the device, because it is sent as an empty string.
        broadcastSharingName(null)
    }

    private fun joinMeeting(id: String?, number: String?) {
        // A null id or password becomes an empty string before the join request is sent.
        hostPdUiController.joinMeeting(id.orEmpty(), number.orEmpty(), createCallback { s, result ->
            "sendJoinMeeting, meetingId: ${id.orEmpty()}, $result".let {
                Logger2.info(TAG, it)
            }
        })
    }

    private fun sendUpdateMeetingInfo(id: String) {
        "update meeting: $id".let {
            Logger2.info(TAG, it)
        }
        val meetingController = RoomsUiControllers.createActiveMeetingUiController(id)
        // Without a controller for this id, nothing is sent to the device.
        if (meetingController == null) {
            Logger2.error(TAG, "Failed to create active meeting")
            return
        }

        val brandName = meetingController.meetingBrandName
        val ctx = BaseApplication.getAppContext()
        val meetingTopic = meetingController
            .meetingInfo?.getFormattedTitle(ctx)
            .orEmpty()

        // While presenting, the device is given the cached environment-based link rather than the
        // meeting's own linkToJoin.
        val link = when {
            isSharingConnected() -> getMeetingLink()
            else -> meetingController.linkToJoin
        }
        hostPdUiController.updateMeetingInfo(brandName, link, meetingTopic)
    }

    private fun sendStartSharingMeeting(id: String) {
        "start sharing meeting: $id".let {
            Logger2.info(TAG, it)
        }
        // clear brand name
        hostPdUiController.updateMeetingInfo("", getMeetingLink(), "")

        // The info update with empty brand and topic goes out before the share request, so the
        // device holds only the link while sharing.
        hostPdUiController.shareMeeting(id, createCallback { s, result ->
            "sendStartSharingMeeting: $result".let {
                Logger2.info(TAG, it)
            }
        })
    }

    private fun broadcastSharingName(sharingName: String?) {
        hostPdUiController.broadcastSharingName(sharingName.orEmpty(), createCallback { s, result ->
            "sendUpdateSharingName: $sharingName, $result".let {
                Logger2.info(TAG, it)
            }
        })
    }

    private fun broadcastStartShareMeeting(id: String) {
        sendUpdateMeetingInfo(id)

        hostPdUiController.broadcastStartShareMeeting(createCallback { s, result ->
            "sendSharingStartedAsMeeting: $result".let {
                Logger2.info(TAG, it)
            }
        })
    }

    private fun broadcastMeetingLockDenied() {
        hostPdUiController.broadcastMeetingLockDenied(createCallback { s, result ->
            "sendMeetingLeaveByDenied: $result".let {
                Logger2.info(TAG, it)
            }
        })
    }

    private fun getMeetingLink(): String {
        // The first call inserts the current environment's linkAddress into
        // R.string.meeting_link_format. Later calls return the cached value even if the
        // environment changes. A missing environment gives an empty linkAddress, and that result
        // is cached too.
        var link = cachedLink
        if (link != null) {
            return link
        }
        val env = RoomsUiControllers.createEnvSettingUiController()?.currentEnv()?.rcvEnv
        val linkAddress = env?.linkAddress.orEmpty()
        link = BaseApplication.getAppContext().getString(
            R.string.meeting_link_format,
            linkAddress
        )
        cachedLink = link
        return link
    }

    private fun isSharingConnected() = HostServices.communicationService.isPresenting()

    /**
     * Create callback from lambda.
     * The callback is kept in [pendingCallbacks] until it has been invoked.
     */
    private fun createCallback(block: (id: String?, result: Boolean) -> Unit):
        IPersonalDeviceActionCallback {
        // onAction runs the block first and then drops this instance from pendingCallbacks, so a
        // callback that never fires stays in the list.
        val callback = object : IPersonalDeviceActionCallback() {
            override fun onAction(s: String?, b: Boolean) {
                block(s, b)
                pendingCallbacks.remove(this)
            }
        }
        pendingCallbacks.add(callback)

        // The controller receives the wrapper built with uiChecker, not the raw callback stored in
        // pendingCallbacks.
        return CallbackWrapper.wrapPersonalDeviceActionCallback(callback, uiChecker)
    }
}
