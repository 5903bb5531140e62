/*
 * Connects the share screen to meeting state. While no meeting is ongoing, it listens to the
 * meeting service and passes any known meeting id to the view. Once a meeting is ongoing, it
 * creates UI controllers for it and sets delegates that refresh sharing visibility and leave on
 * presentation timeout. It also listens to the communication service for tab-page changes. attach
 * and detach must bracket the view's lifetime, since both services hold the presenter as a
 * listener.
 */
package com.ixlevan.rooms.host.sharescreen

import com.selvedex.core.rcv.ERoomsAction
import com.selvedex.core.rcv.IMeetingOperationDelegate
import com.selvedex.core.rcv.IMeetingOperationUiController
import com.selvedex.core.rcv.IPresentationDelegate
import com.selvedex.core.rcv.IPresentationUiController
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.meeting3.MeetingErrorListener
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.common.meeting3.getMeetingId
import com.ixlevan.rooms.host.call.HostCommunicationService
import com.ixlevan.rooms.host.call.HostServices

class ShareScreenPresenter(private val view: ShareScreenView) : MeetingErrorListener,
    HostCommunicationService.CommunicationListener {
    private val meetingManager = HostServices.meetingService
    private val meetingUi = HostServices.communicationService

    private var meetingOperationUi: IMeetingOperationUiController? = null
    /**
     * One delegate instance of each kind is reused for every meeting that gets bound.
     */
    private val meetingOperationDelegate = MeetingOperationDelegate()

    private var presentationUi: IPresentationUiController? = null
    private val presentationDelegate = PresentationDelegate()

    fun attach() {
        val state = meetingManager.meetingState
        // When the meeting is already ongoing it is bound at once and the meeting listener is not
        // added, so later state changes are not received in that case.
        if (state.status == MeetingStatus.ONGOING) {
            // Relies on an ONGOING status always coming with a MeetingState.Ongoing; any other
            // type would make this cast throw.
            val onGoingState = state as MeetingState.Ongoing
            bindMeeting(onGoingState.message.meetingId)
        } else {
            state.getMeetingId()?.let { view.setMeetingId(it) }
            meetingManager.addListener(this)
        }
        meetingUi.addListener(this)
        // The tab page is pushed once on attach and again whenever a tab-page action arrives.
        view.setTabPage(meetingUi.getShareScreenSelectedTabPage())
    }

    fun detach() {
        // Called whichever branch attach took.
        meetingManager.removeListener(this)
        meetingUi.removeListener(this)
    }

    override fun onStateChanged(oldState: MeetingState, newState: MeetingState) {
        if (newState.status == MeetingStatus.ONGOING) {
            val onGoingState = newState as MeetingState.Ongoing
            bindMeeting(onGoingState.message.meetingId)
        } else if (newState.status == MeetingStatus.JOINING) {
            newState.getMeetingId()?.let { view.setMeetingId(it) }
        }
    }

    override fun onRoomActionUpdated(
        meetingId: String?,
        password: String?,
        meetingInviteLink: String?,
        source: ERoomsAction?
    ) {
        if (source == ERoomsAction.SHARE_SCREEN_SET_TAB_PAGE) {
            // The tab page is read back from the communication service, not from the callback's
            // arguments.
            view.setTabPage(meetingUi.getShareScreenSelectedTabPage())
        }
    }

    private fun bindMeeting(meetingId: String) {
        // Each call creates fresh controllers and replaces the earlier references; the view is
        // handed along with each delegate to DelegateProxyFactory.
        val controllers = RoomsUiControllers.createActiveMeetingUiController(meetingId)
        meetingOperationUi = controllers.getMeetingOperationUiController()
        meetingOperationUi?.setDelegate(
            DelegateProxyFactory.wrapMeetingOperationDelegate(
                meetingOperationDelegate,
                view
            )
        )

        presentationUi = RoomsUiControllers.createPresentationUiController(meetingId)
        presentationUi?.setDelegate(
            DelegateProxyFactory.wrapPresentationDelegate(
                presentationDelegate,
                view
            )
        )

        // Visibility is applied before the meeting id reaches the view.
        updateSharingVisibility()
        view.setMeetingId(meetingId)
    }

    private fun updateSharingVisibility() {
        // Shows the banner only when the controller reports that sharing is not allowed. For
        // example, isMeetingAllowSharing() returning false gives setSharingVisible(true), while a
        // null controller compares as not equal to false and hides the banner.
        view.setSharingVisible(meetingOperationUi?.isMeetingAllowSharing() == false)
    }

    private inner class MeetingOperationDelegate : IMeetingOperationDelegate() {
        override fun onMeetingInfoUpdate(controller: IMeetingOperationUiController) {
            // Recomputes visibility on every meeting-info update, so a change in the sharing
            // permission toggles the banner.
            updateSharingVisibility()
        }
    }

    private inner class PresentationDelegate : IPresentationDelegate() {
        override fun onPresentationTimeout() {
            // A presentation timeout closes the share screen through the view.
            view.leaveMeeting()
        }
    }
}
