/*
 * Tracks whether the meeting restricts screen sharing and whether the local participant is a host
 * or moderator, and turns both into calls on a ShareBannerView. At construction it gets the active
 * meeting's controllers, registers wrapped delegates for participant and meeting-operation
 * updates, reads both flags, and shows the restricted banner at once if sharing is already
 * restricted. The inner delegates and the allow-sharing callback share the sharingRestricted and
 * localParticipantIsHost fields, so a later banner reflects the latest known role. allowSharing
 * asks the meeting to open sharing, and its callback reports success or failure to the view.
 */
package com.ixlevan.rooms.controller.meeting.ui.share

import com.selvedex.core.rcv.AllowSharingAction
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IMeetingAllowSharingCallback
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IMeetingOperationDelegate
import com.selvedex.core.rcv.IMeetingOperationUiController
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantDelegate
import com.selvedex.core.rcv.IParticipantUiController
import com.selvedex.core.rcv.IRcvEventDelegate
import com.selvedex.core.rcv.IRoomsEventUiController
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.core.rcv.RcvEventName
import com.ixlevan.rooms.common.delegates.CallbackWrapper
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.meeting3.getMeetingId
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.meeting.participant.isHostOrModerator

class ShareBannerPresenter(private val view: ShareBannerView) {

    private val bannerDelegate = RcvEventBannerDelegate()

    /**
     * Both controllers are null when no active meeting controller is created; then no delegates
     * are registered and both flags start false.
     */
    private val participantUiController: IParticipantUiController?
    private val meetingOperationUiController: IMeetingOperationUiController?

    private var participantDelegate: ParticipantDelegate? = null
    private var meetingOperationDelegate: MeetingOperationDelegate? = null

    private var allowSharingCallback: ShareAllowCallback? = null
    private var sharingRestricted: Boolean
    private var localParticipantIsHost: Boolean

    private val roomsEventUiController: IRoomsEventUiController

    init {
        val activeMeetingUiController: IActiveMeetingUiController? =
            RoomsUiControllers.createActiveMeetingUiController(
                ControllerServiceLocator.meetingService.meetingState.getMeetingId()
            )
        participantUiController = activeMeetingUiController?.localParticipantUiController
        participantUiController?.let { controller ->
            participantDelegate = ParticipantDelegate().also { delegate ->
                controller.addDelegate(DelegateProxyFactory.wrapParticipantDelegate(delegate, view))
            }
        }
        meetingOperationUiController = activeMeetingUiController?.meetingOperationUiController
        meetingOperationUiController?.let { controller ->
            meetingOperationDelegate = MeetingOperationDelegate().also { delegate ->
                controller.setDelegate(DelegateProxyFactory.wrapMeetingOperationDelegate(delegate, view))
            }
        }
        // Only an explicit false counts as restricted, so a null controller (null == false is
        // false) leaves sharing treated as open.
        sharingRestricted = meetingOperationUiController?.isMeetingAllowSharing == false
        localParticipantIsHost = participantUiController?.participant?.isHostOrModerator == true
        // setBannerVisible receives the role, so a host gets the banner with an allow action and
        // anyone else gets the warning alone.
        if (sharingRestricted) {
            view.setBannerVisible(localParticipantIsHost)
        }
        // Registered after the flags are set, because showBannerList reads localParticipantIsHost.
        roomsEventUiController = RoomsUiControllers.createRoomsEventUiController()
        roomsEventUiController.setDelegate(bannerDelegate.getRcvEventDelegate())
    }

    /**
     * Called from the view's confirmation dialog; when meetingOperationUiController is null
     * nothing is sent and the callback never fires.
     */
    fun allowSharing() {
        val callback = ShareAllowCallback()
        allowSharingCallback = callback
        val wrappedCallback = CallbackWrapper.wrapMeetingAllowSharingCallback(callback, view)
        meetingOperationUiController?.setMeetingAllowSharing(true, wrappedCallback)
    }

    private inner class ShareAllowCallback : IMeetingAllowSharingCallback() {
        override fun onMeetingAllowSharing(action: AllowSharingAction?, error: IMeetingError?) {
            // A null error also takes this branch (null != STATUS_OK), so success needs a non-null
            // error of type STATUS_OK; on failure an error dialog opens and the restricted banner
            // is shown again for the current role.
            if (error?.type() != MeetingErrorType.STATUS_OK) {
                view.hideBanner()
                view.setBannerVisible(localParticipantIsHost)
            } else if (action == AllowSharingAction.ENABLE) {
                view.clearBanner()
            }
        }
    }

    private inner class ParticipantDelegate : IParticipantDelegate() {

        override fun onParticipantUpdate(participant: IParticipant?) {
            // The role is read again from the controller, not from the participant argument.
            val isHostNow = participantUiController?.participant?.isHostOrModerator == true
            // Returns when the role is unchanged. While sharing is open only the flag is updated,
            // so a later restricted banner shows the current role.
            if (isHostNow == localParticipantIsHost) {
                return
            }
            // Example: promotion to host while restricted re-shows the banner, now with the allow
            // action.
            if (sharingRestricted) {
                view.setBannerVisible(isHostNow)
            }
            localParticipantIsHost = isHostNow
        }

    }

    private inner class MeetingOperationDelegate : IMeetingOperationDelegate() {

        override fun onMeetingInfoUpdate(controller: IMeetingOperationUiController?) {
            // Read from the presenter's controller field rather than the controller argument.
            val meetingSharingRestricted =
                meetingOperationUiController?.isMeetingAllowSharing == false
            if (meetingSharingRestricted == sharingRestricted) {
                return
            }
            // Lifting the restriction makes the view re-show its current banner; a new restriction
            // only updates the flag, and its banner comes through showBannerList.
            if (!meetingSharingRestricted) {
                view.onBannerDismissed()
            }
            sharingRestricted = meetingSharingRestricted
        }

    }

    private inner class RcvEventBannerDelegate : IRcvEventDelegate() {

        override fun showBannerList(events: ArrayList<RcvEvent>?) {
            // Only the first event carrying either sharing name counts; for [HOST_AND_MODERATOR,
            // EVERYONE] the restricted banner is shown and the later event is ignored.
            events?.firstOrNull {
                it.name == RcvEventName.ACTIVECALL_ALLOW_EVERYONE_TO_SHARE ||
                    it.name == RcvEventName.ACTIVECALL_ALLOW_HOST_AND_MODERATOR_TO_SHARE
            }?.let {
                if (it.name == RcvEventName.ACTIVECALL_ALLOW_EVERYONE_TO_SHARE) {
                    view.clearBanner()
                } else {
                    view.setBannerVisible(localParticipantIsHost)
                }
            }
        }

        /**
         * The remaining event callbacks are left empty, so such events do not reach this view.
         */
        override fun showAlert(event: RcvEvent?) {}

        override fun showBanner(event: RcvEvent?) {}

        override fun hideBanner() {}

        override fun showToast(event: RcvEvent?) {}

        override fun hideToast() {}

        /**
         * This wrapped object, not the raw delegate, is what init registers with
         * roomsEventUiController.
         */
        fun getRcvEventDelegate(): IRcvEventDelegate {
            return DelegateProxyFactory.wrapRcvEventDelegate(this, view)
        }
    }
}
