/*
 * Installs a delegate on the host proximity share UI controller so that a join-sharing request
 * with a link can start a presentation into that meeting. start sets the wrapped delegate and stop
 * removes it only when nobody is logged in. On a request, the delegate reads the meeting id and
 * password from the link, starts the presentation, tells weakly held listeners, joins with
 * HostNoConnect, and subscribes to screen-sharing and communication events. A presentation stop, a
 * disconnect, or a screen share starting unsubscribes it and clears presenting.
 */
package com.ixlevan.rooms.host.joinnow

import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.MeetingCommonUtils
import com.selvedex.core.rcv.ERoomsAction
import com.selvedex.core.rcv.IHostProximityShareDelegate
import com.selvedex.core.rcv.IHostProximityShareUiController
import com.selvedex.core.rcv.IScreenSharingViewModel
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.core.rcv.RcvEventName
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.banner.BannerEventManager
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.delegates.WeakDelegateHolder
import com.ixlevan.rooms.common.meeting.join.JoinOptions
import com.ixlevan.rooms.host.call.HostCommunicationService
import com.ixlevan.rooms.host.call.HostServices
import com.ixlevan.rooms.host.call.InMeetingService
import java.lang.ref.WeakReference

class ProximityShareService {

    interface PresentationListener {
        fun onPresentationStarted(meetingId: String)
    }

    /**
     * Passed together with the delegate to DelegateProxyFactory in start.
     */
    private val stateFlow = WeakDelegateHolder.fixedDelegate(true)

    private val delegate: ProximityShareDelegate by lazy { ProximityShareDelegate() }

    private val uiController: IHostProximityShareUiController by lazy {
        RoomsUiControllers.createHostProximityShareUiController()
    }

    /**
     * Weak references keep listeners from being held alive by this service. Cleared entries are
     * skipped when notifying but stay in the set.
     */
    private val listeners = mutableSetOf<WeakReference<PresentationListener>>()

    /**
     * Only start and stop change this value.
     */
    var started: Boolean = false
        private set

    /**
     * Follows the subscription state set by updateSubscription.
     */
    var presenting: Boolean = false
        private set

    fun start() {
        Logger2.info("ProximityShareService", "(ProximityShareService.kt:32) start Enter")

        uiController.setDelegate(DelegateProxyFactory.wrapHostProximityShareDelegate(delegate, stateFlow))
        started = true
    }

    fun stop() {
        Logger2.info("ProximityShareService", "(ProximityShareService.kt:40) stop Enter")

        // While a user is logged in, the delegate stays installed after stop, so requests can
        // still arrive; started is reset either way.
        if (!CommonProfileInformation.isLoggedIn()) {
            uiController.setDelegate(null)
        }

        started = false
    }

    fun addListener(listener: PresentationListener) {
        // Compares referents, so adding the same listener twice stores it once.
        if (listeners.none { it.get() == listener }) {
            listeners += WeakReference(listener)
        }
    }

    private fun notifyListeners(meetingId: String) {
        listeners.mapNotNull { it.get() }.forEach { it.onPresentationStarted(meetingId) }
    }

    private inner class ProximityShareDelegate :
        IHostProximityShareDelegate(),
        HostCommunicationService.CommunicationListener,
        InMeetingService.ScreenSharingListener {

        override fun onRequestJoinSharing(url: String?) {
            // jupiter asks for presentation start
            if (!HostServices.communicationService.isPresenting()) {
                if (!url.isNullOrBlank()) {
                    joinPresentation(url)
                }
            }
        }

        override fun onCreateMeetingError(type: MeetingErrorType?) {
            Logger2.error(
                "ProximityShareService",
                "(ProximityShareService.kt:77) onCreateMeetingError error: $type"
            )
        }

        override fun onRoomActionUpdated(roomId: String?, roomName: String?, senderId: String?, action: ERoomsAction?) {
            // Both a presentation stop and a disconnect end the subscription; other actions are
            // ignored.
            if (action == ERoomsAction.PRESENTATION_STOP || action == ERoomsAction.DIS_CONNECT) {
                updateSubscription(false)
            }
        }

        override fun onScreenSharingUpdated(viewModel: IScreenSharingViewModel) {
            super<InMeetingService.ScreenSharingListener>.onScreenSharingUpdated(viewModel)
        }

        // InMeetingService.ScreenSharingListener
        override fun onScreenSharingStarted(viewModel: IScreenSharingViewModel) {
            // A screen share starting in the meeting ends tracking of this presentation.
            updateSubscription(false)
        }

        override fun onScreenSharingStopped() {
            super<InMeetingService.ScreenSharingListener>.onScreenSharingStopped()
        }

        private fun joinPresentation(url: String) {
            val meetingId = MeetingCommonUtils.getMeetingIdFromLink(url)

            val presentationUiController = RoomsUiControllers.createPresentationUiController(meetingId)
            // When no presentation controller exists for the meeting id, nothing is started,
            // joined or notified.
            presentationUiController?.let {
                val password = MeetingCommonUtils.getMeetingPasswordFromLink(url)
                val meetingOptions = JoinOptions.HostNoConnect

                presentationUiController.startPresentation()

                // Listeners are told before the join is attempted, and the joinMeeting result is
                // not checked.
                notifyListeners(meetingId)

                HostServices.meetingService.joinMeeting(
                    meetingId = meetingId,
                    joinParams = meetingOptions,
                    minuteId = password,
                    joinUrl = url
                )

                updateSubscription(true)

                Logger2.info(
                    "ProximityShareService",
                    "(ProximityShareService.kt:102) startPresentationFromDesktop " +
                        "Presentation from Jupiter, meeting id: $meetingId"
                )
            }
        }

        /**
         * Makes the delegate register with both services on true and unregister on false, so the
         * callbacks that end the presentation arrive only while one is tracked.
         */
        private fun updateSubscription(started: Boolean) {
            presenting = started

            BannerEventManager.instance
                .postStickyEventWithFlag(RcvEventName.START_PRESENTATION_FROM_JUPITER, !started)

            when (started) {
                true -> {
                    HostServices.inMeetingService.addScreenSharingListener(this)
                    HostServices.communicationService.addListener(this)
                }

                false -> {
                    HostServices.inMeetingService.removeScreenSharingListener(this)
                    HostServices.communicationService.removeListener(this)
                }
            }
        }
    }

    companion object
}
