/*
 * Coordinates presentation sharing from the home screen when no meeting view is open, reacting to
 * meeting state, meeting errors and out-of-control sharing events. A presentation request goes
 * through rcvUiController.presentation. Its callback creates a presentation UI controller for the
 * returned meeting id, starts presenting and joins that meeting muted. Stop calls then act on that
 * stored controller. Meeting end, scheduled stop and sharing-started events go to the SharingView,
 * while errors, warnings and presentation timeouts go to the error view. presentationUiController
 * is shared mutable state replaced on each start, so stop calls reach only the controller made by
 * the latest start.
 */
package com.ixlevan.rooms.controller.home.share

import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IMeetingItemWrapper
import com.selvedex.core.rcv.IPresentationDelegate
import com.selvedex.core.rcv.IPresentationMeetingCallback
import com.selvedex.core.rcv.IPresentationUiController
import com.selvedex.core.rcv.IScheduledMeetingDelegate
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.connection2.ConnectionServiceLocator
import com.ixlevan.rooms.common.connection2.ConnectionStatus
import com.ixlevan.rooms.common.delegates.CallbackWrapper
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.meeting.join.JoinOptions
import com.ixlevan.rooms.common.meeting3.JoinPhase
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.MeetingStateListener
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.common.meeting3.getMeetingId
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.pac.OutOfControlService

/**
 * Drives sharing from the home screen while no meeting view is open. It registers with the meeting
 * service and the out-of-control service at construction; detach() removes both listeners.
 */
class OutOfMeetingSharingPresenter(
    private val sharingView: SharingView,
    private val errorView: MeetingErrorListener
) : MeetingStateListener, OutOfControlService.Listener {

    private val meetingManager = ControllerServiceLocator.meetingService
    private val pacController = ControllerServiceLocator.outOfControlService
    private val rcvUiController = RoomsUiControllers.createRcvUiController()
    /**
     * Null until a start path creates one, and each start overwrites it; stop calls do nothing
     * while it is null.
     */
    private var presentationUiController: IPresentationUiController? = null
    private val meetingStopDelegate = MeetingStopDelegate()
    private val scheduledMeetingUiController = RoomsUiControllers.createScheduledMeetingUiController()
    /**
     * The callback and delegate objects are built on first use and then reused, so repeated
     * presentations share one instance of each.
     */
    private val meetingCallbackLazy = lazy { PresentationMeetingCallback() }
    private val presentationDelegateLazy = lazy { PresentationTimeoutDelegate() }

    init {
        // The delegate is wrapped together with sharingView; of its callbacks, only onMeetingStop
        // does any work.
        scheduledMeetingUiController.setDelegate(
            DelegateProxyFactory.wrapScheduledMeetingDelegate(meetingStopDelegate, sharingView)
        )
        scheduledMeetingUiController.setHighPriority()
        // Both listeners are added on construction, so every presenter needs a matching detach()
        // to stop receiving meeting and out-of-control events.
        meetingManager.addListener(this)
        pacController.addListener(this)
    }

    fun startOrStopPresentation(start: Boolean) {
        // With start true, a controller and delegate are set up for the current meeting id, but no
        // presentation is started. Without an id nothing happens and the previous controller is
        // kept.
        if (start) {
            meetingManager.meetingState.getMeetingId()?.let { id ->
                presentationUiController = RoomsUiControllers.createPresentationUiController(id)
                val delegate = DelegateProxyFactory.wrapPresentationDelegate(getPresentationDelegate(), sharingView)
                presentationUiController?.setDelegate(delegate)
            }
        } else {
            // With start false, the request goes to rcvUiController. Its result arrives in
            // PresentationMeetingCallback.onPresentation, which creates the controller, starts
            // presenting and joins.
            rcvUiController.presentation(
                CallbackWrapper.wrapPresentationMeetingCallback(
                    getMeetingCallback(),
                    sharingView
                )
            )
        }
    }

    fun stopPresentation() {
        Logger2.i(TAG, "(OutOfMeetingSharingPresenter.kt:58) stopPresentation Enter")
        // When the connection status is COMMUNICATION_BROKEN, the stop is made without action; in
        // every other status the normal stopPresentation is used.
        if (ConnectionServiceLocator.connectionStatusService.getStatus() == ConnectionStatus.COMMUNICATION_BROKEN) {
            presentationUiController?.stopPresentationWithoutAction()
        } else {
            presentationUiController?.stopPresentation()
        }
    }

    fun stopPresentationWithoutAction() {
        Logger2.i(TAG, "(OutOfMeetingSharingPresenter.kt:67) stopPresentationWithoutAction Enter")
        presentationUiController?.stopPresentationWithoutAction()
    }

    /**
     * Each of these three forwards to a different meeting-service call: endMeeting, leaveMeeting
     * and leaveMeetingWithoutAction, in that order.
     */
    fun endMeeting() = ControllerServiceLocator.meetingService.endMeeting()

    fun endMeetingWithoutNotice() = ControllerServiceLocator.meetingService.leaveMeeting()

    fun leaveMeeting() = ControllerServiceLocator.meetingService.leaveMeetingWithoutAction()

    /**
     * Removes only the two listeners added in init; the scheduled-meeting delegate and the
     * presentation controller are left as they are.
     */
    fun detach() {
        meetingManager.removeListener(this)
        pacController.removeListener(this)
    }

    override fun onStateChanged(oldState: MeetingState, newState: MeetingState) {
        // Only a transition into IDLE from another status counts, so a repeated IDLE update is
        // ignored. Sharing finishes with true only when the Idle state's reason reports a meeting
        // end; any other reason, or a missing message, does nothing.
        if (oldState.status != MeetingStatus.IDLE && newState.status == MeetingStatus.IDLE) {
            if ((newState as? MeetingState.Idle)?.message?.reason?.isMeetingEnd() == true) {
                sharingView.finishSharing(true)
            }
        }
    }

    override fun onMeetingError(error: IMeetingError, state: MeetingState, source: JoinPhase) {
        // Errors raised while JOINING are reported as ordinary errors and those raised while
        // ACTIVE as fatal; errors from any other phase are dropped.
        when (source) {
            JoinPhase.JOINING -> errorView.onError(error)
            JoinPhase.ACTIVE -> errorView.onFatalError(error)
            else -> {
            }
        }
    }

    override fun onSharingStarted() {
        // Ignored when this room holds control leadership. Otherwise, if a meeting id exists, the
        // view joins that meeting and closes sharing with false.
        if (pacController.isControlLeaderSelf()) {
            return
        }
        meetingManager.meetingState.getMeetingId()?.let { id ->
            sharingView.joinMeeting(id)
            sharingView.finishSharing(false)
        }
    }


    private fun getMeetingCallback() = meetingCallbackLazy.value

    private fun getPresentationDelegate() = presentationDelegateLazy.value

    private companion object {
        private const val TAG = "SharingInstructionPresenter"
    }

    private inner class MeetingStopDelegate : IScheduledMeetingDelegate() {

        override fun onMeetingStart(scheduledId: String?, title: String?, scheduleTime: String?) {
        }

        override fun onMeetingStop() {
            // A scheduled meeting reaching its stop ends the meeting and closes sharing with true;
            // the other scheduled callbacks do nothing.
            Logger2.d(TAG, "(OutOfMeetingSharingPresenter.kt:113) onMeetingStop enter")
            endMeeting()
            sharingView.finishSharing(true)
        }

        override fun onMeetingWillStartIn(seconds: Int, title: String?) {
        }

        override fun onMeetingWillStopIn(seconds: Int) {
        }

        override fun onAutoStartMeetingSettingUpdate(start: Boolean) {
        }

        override fun onAutoStopMeetingSettingUpdate(stop: Boolean) {
        }
    }

    private inner class PresentationMeetingCallback : IPresentationMeetingCallback() {
        override fun onPresentation(itemWrapper: IMeetingItemWrapper?, error: IMeetingError?) {
            // A null error makes error?.type() null, which is not STATUS_OK, so it also takes the
            // warning path. Any non-OK result stops here.
            if (error?.type() != MeetingErrorType.STATUS_OK) {
                errorView.onWarning(error)
                return
            }
            val newMeetingId = itemWrapper?.rcvMeetingId()
            // The controller is created, given its delegate and started before joinMeeting is
            // called. The join is muted through ControllerConnectMuted and passes the item's
            // password, user name and join URL, any of which may be null.
            if (itemWrapper != null && newMeetingId != null) {
                presentationUiController =
                    RoomsUiControllers.createPresentationUiController(newMeetingId)
                val delegate = DelegateProxyFactory.wrapPresentationDelegate(
                    getPresentationDelegate(), sharingView
                )
                presentationUiController?.setDelegate(delegate)
                presentationUiController?.startPresentation()
                meetingManager.joinMeeting(
                    newMeetingId,
                    JoinOptions.ControllerConnectMuted,
                    itemWrapper.meetingItemInfo()?.password(),
                    itemWrapper.meetingItemInfo()?.userName(),
                    itemWrapper.joinUrl()
                )
            }
        }
    }

    private inner class PresentationTimeoutDelegate : IPresentationDelegate() {
        override fun onPresentationTimeout() {
            // A timeout only dismisses the error view; presentationUiController is left set.
            errorView.onDismiss()
        }
    }
}
