/*
 * Starts a screen-sharing flow from a meeting link. It parses the meeting id from the URL, creates
 * and starts a presentation controller, joins the meeting muted and shows a confirmation dialog.
 * It then watches meeting state: once the meeting is ONGOING it attaches a screen-sharing
 * delegate, and when that delegate reports active sharing the view opens the share screen.
 * Listeners are registered only in joinMeetingByUrl. clearSharing removes them on stop, phone
 * calls, IDLE, timeout and successful sharing.
 */
package com.ixlevan.rooms.controller.home.share

import com.selvedex.core.common.MeetingCommonUtils
import com.selvedex.core.rcv.IPresentationDelegate
import com.selvedex.core.rcv.IPresentationUiController
import com.selvedex.core.rcv.IScreenSharingDelegate
import com.selvedex.core.rcv.IScreenSharingUiController
import com.selvedex.core.rcv.IScreenSharingViewModel
import com.ixlevan.rooms.common.call.CallListener
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.meeting.join.JoinOptions
import com.ixlevan.rooms.common.meeting3.CallType
import com.ixlevan.rooms.common.meeting3.MeetingErrorListener
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.common.meeting3.getMeetingId
import com.ixlevan.rooms.controller.call.ControllerServiceLocator

class ScreenSharingPresenter(private val view: ShareActionView) : CallListener {

    private val meetingController = ControllerServiceLocator.callService
    private val meetingManager = ControllerServiceLocator.meetingService
    /**
     * Set by joinMeetingByUrl and kept after clearSharing, so stopSharing and onCallTypeChanged
     * can still stop it.
     */
    private var presentationUiController: IPresentationUiController? = null
    /**
     * Set on the first ONGOING state and reset to null by clearSharing, so a later ONGOING state
     * can attach it again.
     */
    private var screenSharingUiController: IScreenSharingUiController? = null
    private val presentationDelegateLazy = lazy { PresentationTimeoutDelegate() }
    private val stateListenerLazy = lazy { SharingStateListener() }
    private val screenSharingDelegateLazy = lazy { ScreenSharingDelegate() }

    fun joinMeetingByUrl(meetingUrl: String) {
        // The parsed id serves both the presentation controller and the join. If no controller is
        // created, nothing is joined, no listener is added and no dialog is shown.
        val meetingId = MeetingCommonUtils.getMeetingIdFromLink(meetingUrl)
        RoomsUiControllers.createPresentationUiController(meetingId)?.let { controller ->
            presentationUiController = controller
            presentationUiController?.setDelegate(
                DelegateProxyFactory.wrapPresentationDelegate(
                    getPresentationDelegate(),
                    view
                )
            )
            presentationUiController?.startPresentation()
            meetingManager.joinMeeting(
                meetingId,
                JoinOptions.ControllerConnectMuted, null, null, meetingUrl
            )
            // The state and call listeners are added only here, and clearSharing is where both are
            // removed.
            meetingManager.addListener(getStateListener())
            meetingController.addVideoCallListener(this)
            view.showConfirmDialog()
        }
    }

    fun stopSharing() {
        // stopSharing ends the meeting, whereas a phone call only leaves it. Both clear the
        // listeners first and then stop the presentation.
        clearSharing()
        ControllerServiceLocator.meetingService.endMeeting()
        presentationUiController?.stopPresentation()
    }

    override fun onCallTypeChanged(callType: CallType) {
        // Only a switch to PHONE_CALL interrupts sharing; other call types are ignored.
        if (callType == CallType.PHONE_CALL) {
            clearSharing()
            ControllerServiceLocator.meetingService.leaveMeeting()
            presentationUiController?.stopPresentation()
            view.dismissDialog()
        }
    }

    private fun clearSharing() {
        // Detaches both listeners, unhooks the screen-sharing delegate and drops its controller;
        // presentationUiController is not touched.
        meetingController.removeVideoCallListener(this)
        meetingManager.removeListener(getStateListener())
        screenSharingUiController?.setDelegate(null)
        screenSharingUiController = null
    }

    private fun getPresentationDelegate() = presentationDelegateLazy.value

    private fun getStateListener() = stateListenerLazy.value

    private fun getScreenSharingDelegate() = screenSharingDelegateLazy.value

    private inner class PresentationTimeoutDelegate : IPresentationDelegate() {
        override fun onPresentationTimeout() {
            // A timeout runs the full stop path, which ends the meeting, and then closes the
            // dialog.
            stopSharing()
            view.dismissDialog()
        }
    }

    private inner class SharingStateListener : MeetingErrorListener {
        override fun onStateChanged(oldState: MeetingState, newState: MeetingState) {
            // The null check attaches the delegate once per session even if ONGOING is reported
            // repeatedly. If no active-meeting controller is returned, the field stays null and
            // the next ONGOING update tries again.
            if (newState.status == MeetingStatus.ONGOING && screenSharingUiController == null) {
                val meetingId = newState.getMeetingId()
                val activeMeetingUiController =
                    RoomsUiControllers.createActiveMeetingUiController(meetingId)
                screenSharingUiController = activeMeetingUiController?.getScreenSharingUiController()
                screenSharingUiController?.setDelegate(
                    DelegateProxyFactory.wrapScreenSharingDelegate(
                        getScreenSharingDelegate(), view
                    )
                )
            } else if (newState.status == MeetingStatus.IDLE) {
                // Any move to IDLE tears down the listeners and closes the dialog.
                clearSharing()
                view.dismissDialog()
            }
        }
    }

    private inner class ScreenSharingDelegate : IScreenSharingDelegate() {
        override fun onScreenSharingUpdate(updatedROnlineTimeVMS: IScreenSharingViewModel?) {
            // Only an update with isScreenSharing true acts; a null model or false leaves
            // everything in place. Listeners are cleared before the share screen opens, so later
            // state changes no longer dismiss the dialog.
            if (updatedROnlineTimeVMS?.isScreenSharing == true) {
                clearSharing()
                view.dismissDialog()
                view.openShareScreen()
            }
        }
    }
}
