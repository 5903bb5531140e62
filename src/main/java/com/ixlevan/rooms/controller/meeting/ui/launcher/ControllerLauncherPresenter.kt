/*
 * Runs the controller's meeting launcher: it turns UI meeting actions into meeting-service calls,
 * listens to meeting state, connection status and mask events, and passes the outcome to a
 * MeetingLauncherCallback view. Call register before events are expected and unregister
 * afterwards; unregister also cancels any delayed task still waiting. A JOINING to ONGOING
 * transition sends invitations to contacts stored by a Start action. Connect errors can schedule a
 * delayed finish or waiting-room exit on the main thread. Every path through
 * leaveMeetingWithoutFeedback ends by finishing the view's activity.
 */
package com.ixlevan.rooms.controller.meeting.ui.launcher

import android.app.Activity
import android.content.Context
import com.selvedex.core.rcf.ControllerMaskInfo
import com.selvedex.core.rcv.ESyncExitMeetingStatusType
import com.selvedex.core.rcv.IInviteByGlipCallback
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.uikit.concurrent.MainThreadExecutor
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.runtime.thirdparty.fresco.FrescoConfig
import com.ixlevan.rooms.common.connection2.ConnectionServiceLocator
import com.ixlevan.rooms.common.connection2.ConnectionStatus
import com.ixlevan.rooms.common.connection2.ConnectionStatusListener
import com.ixlevan.rooms.common.delegates.CallbackWrapper
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.feature.FeatureCode
import com.ixlevan.rooms.common.feature.GapFeature
import com.ixlevan.rooms.common.meeting.join.JoinOptions
import com.ixlevan.rooms.common.settings.preferences.AppPreferences
import com.ixlevan.rooms.common.meeting3.JoinPhase
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.MeetingStateListener
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.common.meeting3.getHoldingReason
import com.ixlevan.rooms.common.meeting3.getMeetingId
import com.ixlevan.rooms.common.meeting3.isAtLeastJoined
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.mask.MaskInfoService
import com.ixlevan.rooms.controller.meeting.ui.MeetingAction
import com.ixlevan.rooms.controller.meeting.ui.feedback.ControllerFeedbackActivity
import com.ixlevan.rooms.controller.recover.ControllerRecoverHelper

/**
 * Presenter that handles the presentation logic of the meeting launcher.
 *
 * @param controllerLauncherView the view which is controlled by the presenter, passed as a [MeetingLauncherCallback].
 */
class ControllerLauncherPresenter(controllerLauncherView: MeetingLauncherCallback) : ConnectionStatusListener,
    MeetingStateListener, MaskInfoService.MaskInfoListener {

    private val view = controllerLauncherView

    private val meetingService = ControllerServiceLocator.meetingService

    private val maskController = ControllerServiceLocator.maskInfoService

    private val connectionStatusProvider = ConnectionServiceLocator.connectionStatusService

    /**
     * Holds the single delayed task posted by scheduleTimeout so it can be removed later;
     * scheduleTimeout cancels the previous task first, so at most one is pending.
     */
    private var pendingTimeout: Runnable? = null

    /**
     * Set only by a Start action and read once when the meeting first becomes ONGOING; it is reset
     * to null after inviting, so a later ONGOING transition does not invite the same contacts
     * again.
     */
    private var contactIds: LongArray? = null

    /**
     * Stays empty until handleLauncherAction runs; after that it holds the invite text sent along
     * with the contacts.
     */
    private var linkToJoin: String = ""

    /**
     * Lazy, so every invitation reuses the same callback instance.
     */
    private val inviteCallbackLazy: InviteByGlipCallback by lazy { InviteByGlipCallback() }

    companion object {
        private const val TAG = "ControllerLauncherPresenter"

        // delay before leaving the meeting after being denied from the waiting room
        private const val WAITING_ROOM_ERROR_TIMEOUT: Long = 15 * 1000L

        // delay before finishing the activity after any other connect error
        private const val DEFAULT_ERROR_TIMEOUT: Long = 3_000L
    }

    /**
     * The listeners are registered before syncStatus and loadMaskInfo are given this presenter, so
     * the current connection and mask state reach the same handlers as later changes.
     */
    fun register() {
        meetingService.addListener(this)
        connectionStatusProvider.registerListener(this)
        connectionStatusProvider.syncStatus(this) // sync current state
        maskController.registerListener(this)       // listen to mask events
        maskController.loadMaskInfo(this)           // load the current mask state
    }

    /**
     * Handle [MeetingAction] performed by the UI
     */
    fun handleLauncherAction(action: MeetingAction, context: Context) {
        Logger2.info(TAG, "(MeetingLauncherPresenter.kt:51) launcher ${action.toString()}")
        // Start stores the contacts and calls leaveMeeting, which calls
        // meetingService.startMeeting. Join goes through the private startMeeting, which joins.
        // OnGoing resumes an existing meeting.
        when (action) {
            is MeetingAction.Start -> {
                this.contactIds = action.contactIds
                leaveMeeting()
            }
            is MeetingAction.Join -> {
                startMeeting(action.meetingId, action.password, action.joinUrl, action.sendAction)
            }
            is MeetingAction.OnGoing -> {
                requestJoin(action.meetingId, action.password)
            }
        }

        // The link is read from the service after the action has been dispatched. The view is then
        // given the current state at once rather than waiting for the next state change.
        linkToJoin = context.getString(
            R.string.meeting_invite_message,
            context.getString(R.string.meeting_invite_title),
            meetingService.getJoinLink()
        )
        view.onStateChanged(meetingService.meetingState)
    }

    override fun onStateChanged(oldState: MeetingState, newState: MeetingState) {
        Logger2.info(TAG, "(MeetingLauncherPresenter.kt:80) onStateChanged ${newState.status.toString()}")
        when (newState.status) {
            MeetingStatus.IDLE -> {
                handleIdleState(oldState, newState)
            }
            MeetingStatus.ONGOING -> {
                // invite if the oldState was JOINING and the newState is ONGOING
                if (oldState.status == MeetingStatus.JOINING) {
                    // If the new state has no meeting id, the method returns here and the view
                    // does not get this ONGOING state.
                    newState.getMeetingId()?.let { inviteParticipantsIfNeeded(it) } ?: return
                }
            }

            MeetingStatus.HOLDING -> {
                handleDeniedState(oldState, newState)
            }
            // all other cases, forward to the view interface
            else -> {}
        }

        // IDLE, HOLDING, ONGOING with a meeting id, and every other status are all forwarded here
        // after any handling above.
        view.onStateChanged(newState)
    }

    override fun onMaskInfoChanged(maskInfo: ControllerMaskInfo?) {
        // Null mask info, or a mask with enable not true, is ignored. An enabled mask leaves the
        // meeting and finishes the activity.
        if (maskInfo?.enable == true) {
            leaveMeetingWithoutFeedback()
        }
    }

    private fun handleDeniedState(priorState: MeetingState, currentState: MeetingState) {
        // Repeated HOLDING updates that keep the same reason are dropped, so the error and the
        // timeout are issued only once per reason.
        if (currentState.getHoldingReason() == priorState.getHoldingReason()) {
            // Consume duplicated invocations
            return
        }
        when (currentState.getHoldingReason()) {
            MeetingErrorType.DENIED_FROM_WAITING_ROOM -> {
                // Only a denial that arrives directly after JOINING shows the error and starts the
                // 15-second timer that ends in onWaitingRoomDenied.
                if (priorState.status == MeetingStatus.JOINING) {
                    view.handleConnectMeetingError(MeetingErrorType.DENIED_FROM_WAITING_ROOM)
                    scheduleTimeout(MeetingErrorType.DENIED_FROM_WAITING_ROOM)
                }
            }

            else -> Unit
        }
    }

    private fun handleIdleState(priorState: MeetingState, currentState: MeetingState) {
        // clear blacklist of FrescoConfig when exit meeting
        FrescoConfig.clearBlacklist()

        // nothing to do for an idle state that is not a meeting end (errors keep their dialog)
        if (!(currentState as MeetingState.Idle).message.reason.isMeetingEnd()) return
        Logger2.info(
            TAG,
            "(MeetingLauncherPresenter.kt:130) onStateChangeIdle ${priorState.status}," +
                    "${currentState.status}"
        )

        // An active call takes precedence: the activity is finished whatever the prior status was.
        if (ControllerServiceLocator.callService.hasCurrentCall()) {
            view.finishActivity()
            return
        }

        // exit directly if prior state was HOLDING
        if (priorState.status == MeetingStatus.HOLDING) {
            view.finishActivity()
        } else {
            view.exitMeeting()
        }
    }

    override fun onMeetingError(
        error: IMeetingError,
        state: MeetingState,
        source: JoinPhase
    ) {
        // JOINING and SCHEDULING failures count as connect errors. Their timeout is scheduled only
        // when this controller is the control leader; otherwise the view only shows the error.
        // Failures in any other phase go to the active-meeting error handler and never schedule a
        // timeout.
        when (source) {
            JoinPhase.JOINING, JoinPhase.SCHEDULING -> {
                view.handleConnectMeetingError(error.type())
                if (ControllerServiceLocator.outOfControlService.isControlLeaderSelf()) {
                    scheduleTimeout(error.type())
                }
            }

            else -> {
                view.handleActiveMeetingError(error.type())
            }
        }
    }

    override fun onConnectionStatusUpdate(connectionStatus: ConnectionStatus) {
        // Only COMMUNICATION_BROKEN forces a leave; every other connection status is ignored here.
        if (connectionStatus == ConnectionStatus.COMMUNICATION_BROKEN) {
            leaveMeetingWithoutFeedback()
        }
    }

    private fun leaveMeeting() {
        // initiate starting a meeting
        meetingService.startMeeting()
    }

    /**
     * sendRequest is inverted into disableSendJoinAction. The cached recovery status info is
     * passed to this join and then cleared, so only one join uses it.
     */
    private fun startMeeting(meetingId: String, password: String?, url: String?, sendRequest: Boolean) {
        // joining the meeting with/without a request
        meetingService.joinMeeting(
            meetingId, JoinOptions.ControllerConnect, password,
            joinUrl = url, disableSendJoinAction = !sendRequest,
            xMeetingStatusInfo = ControllerRecoverHelper.meetingStatusInfo
        )
        // clear the cached meeting status info
        if (ControllerRecoverHelper.meetingStatusInfo != null) {
            ControllerRecoverHelper.clearMeetingStatusInfo()
        }
    }

    private fun requestJoin(meetingId: String, password: String?) {
        meetingService.resumeMeeting(meetingId, password)
    }

    private fun inviteParticipantsIfNeeded(currentMeetingId: String) {
        // With null contacts nothing happens. An empty array only logs and returns, without being
        // reset to null.
        contactIds?.let {
            if (it.isEmpty()) {
                Logger2.info(TAG, "(MeetingLauncherPresenter.kt:189) inviteParticipantsIfInNeed contactIds empty return")
                return
            }

            RoomsUiControllers.createRrcInviteParticipantUiController(
                currentMeetingId,
                null,
                null
            ).inviteParticipantsByGlip(
                it.toCollection(ArrayList()),
                linkToJoin,
                CallbackWrapper.wrapInviteByGlipCallback(getInviteCallback(), view)
            )
            // Cleared right after the invite request is issued; the result arrives later through
            // InviteByGlipCallback.
            contactIds = null
        }
    }

    /**
     * The previous task is cancelled first so only the newest timeout fires. For example,
     * DENIED_FROM_WAITING_ROOM posts onWaitingRoomDenied after 15 * 1000 = 15,000 ms, while any
     * other error type posts finishActivity after 3,000 ms.
     */
    private fun scheduleTimeout(errorType: MeetingErrorType) {
        cancelPendingTimeout()
        val timeout: Long
        val task: Runnable
        if (errorType == MeetingErrorType.DENIED_FROM_WAITING_ROOM) {
            timeout = WAITING_ROOM_ERROR_TIMEOUT
            task = Runnable { onWaitingRoomDenied() }
        } else {
            timeout = DEFAULT_ERROR_TIMEOUT
            task = Runnable { view.finishActivity() }
        }

        pendingTimeout = task
        MainThreadExecutor.getLazyInstance().postDelayed(task, timeout)
    }

    private fun cancelPendingTimeout() {
        pendingTimeout?.let {
            MainThreadExecutor.getLazyInstance().removeCallbacks(it)
            pendingTimeout = null
        }
    }

    /**
     * The denied-room exit status is synced only when the current state still has a meeting id.
     * The meeting is left without an action in either case.
     */
    fun onWaitingRoomDenied() {
        val currentMeetingId = meetingService.meetingState.getMeetingId()
        if (currentMeetingId != null) {
            RoomsUiControllers.createRoomsUiController(null, view)
                .syncExitMeetingStatus(
                    currentMeetingId,
                    ESyncExitMeetingStatusType.LEAVE_DENIED_ROOM
                )
        }

        leaveMeetingWithoutFeedback()
    }

    /**
     * With the default response = false the service leaves without an action; true uses
     * leaveMeetingWithAction. Both branches finish the activity.
     */
    fun leaveMeetingWithoutFeedback(response: Boolean = false) {
        Logger2.info(TAG, "(MeetingLauncherPresenter.kt:232) leaveMeetingWithoutFeedback leaveMeetingWithoutFeedback")
        if (response) {
            meetingService.leaveMeetingWithAction()
        } else {
            meetingService.leaveMeetingWithoutAction()
        }
        view.finishActivity()
    }

    fun showFeedbackIfNeeded(activity: Activity) {
        // These values are logged before the check below, so the log records why feedback was or
        // was not shown.
        val currentState = meetingService.currentMeetingState
        val conStatus = connectionStatusProvider.getStatus()
        val feedback = AppPreferences.instance.isMeetingFeedbackOn

        Logger2.debug(
            TAG,
            "(MeetingLauncherPresenter.kt:245) showFeedbackIfNeeded ${"state=$currentState, connectionStatus=$conStatus, feedbackOn=$feedback"}"
        )

        // show feedback only when the state is at least joined, connected and the feature is supported
        if (AppPreferences.instance.isMeetingFeedbackOn &&
            currentState.isAtLeastJoined &&
            conStatus == ConnectionStatus.CONNECTED &&
            GapFeature(FeatureCode.MEETING_FEEDBACK).isCompatible()
        ) {
            ControllerFeedbackActivity.startForMeeting(
                activity,
                currentState.getMeetingId(),
                shouldHideAudioAndVideoIssue = false
            )
        }
    }

    /**
     * Mirrors register. Cancelling the pending timeout keeps a delayed finish or waiting-room exit
     * from running once the presenter is detached.
     */
    fun unregister() {
        meetingService.removeListener(this)
        connectionStatusProvider.unregisterListener(this)
        maskController.unregisterListener(this)
        cancelPendingTimeout()
    }

    private fun getInviteCallback(): InviteByGlipCallback {
        return inviteCallbackLazy
    }

    /**
     * Declared inner so it can reach the view. Before being handed to the invite controller it is
     * wrapped by CallbackWrapper together with the view.
     */
    private inner class InviteByGlipCallback : IInviteByGlipCallback() {
        override fun onRcvInvite(success: Boolean) {
            view.handleInviteResult(success)
        }
    }
}
