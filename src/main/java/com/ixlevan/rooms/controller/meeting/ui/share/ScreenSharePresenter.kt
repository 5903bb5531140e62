/*
 * Drives the share-action control for an active meeting. The action is enabled only while a screen
 * is being shared and the local participant is host or moderator. Stop failures and sharing
 * changes go to a ShareActionView. bindMeeting must run first: before it, both controllers are
 * null, every state query reads false and every command does nothing. Screen-sharing updates and
 * local-participant updates each recompute the enabled state through delegates wrapped with the
 * view.
 */
package com.ixlevan.rooms.controller.meeting.ui.share

import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantDelegate
import com.selvedex.core.rcv.IScreenSharingDelegate
import com.selvedex.core.rcv.IScreenSharingUiController
import com.selvedex.core.rcv.IScreenSharingViewModel
import com.selvedex.core.rcv.IStopScreenSharingCallback
import com.selvedex.core.rcv.MeetingErrorType
import com.ixlevan.rooms.common.delegates.CallbackWrapper
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.controller.meeting.participant.isHostOrModerator

class ScreenSharePresenter(
    private val actionView: ShareActionView
) {
    private var activeMeetingUiController: IActiveMeetingUiController? = null
    private var screenSharingUiController: IScreenSharingUiController? = null

    /**
     * Both flags are read live from the controllers on each access, and each falls back to false
     * when any link in the chain is null.
     */
    private val isScreenSharing: Boolean
        get() = screenSharingUiController?.screenShareViewModel?.isScreenSharing ?: false
    private val isLocalParticipantHost: Boolean
        get() = activeMeetingUiController?.localParticipantUiController?.participant?.isHostOrModerator
            ?: false

    private val stopSharingCallbackLazy = lazy {
        object : IStopScreenSharingCallback() {
            override fun onStopScreenSharing(meetingId: String?, e: IMeetingError?) {
                // Any type other than STATUS_OK is reported to the view, and so is a null error,
                // since its type compares as null.
                if (e?.type() != MeetingErrorType.STATUS_OK) {
                    actionView.onStopSharingError(
                        meetingId = meetingId,
                        error = e
                    )
                }
            }
        }
    }

    private val screenSharingDelegateLazy = lazy {
        object : IScreenSharingDelegate() {
            override fun onScreenSharingUpdate(model: IScreenSharingViewModel?) {
                // The sharing flag comes from the update's model, while host status is still read
                // from the controller.
                val isSharingScreen = model?.isScreenSharing ?: false
                actionView.setShareActionEnabled(isSharingScreen && isLocalParticipantHost)
                // This is called on every update, whether or not the sharing flag changed.
                actionView.onScreenSharingChanged()
            }
        }
    }

    private val participantDelegateLazy = lazy {
        object : IParticipantDelegate() {
            override fun onParticipantUpdate(participant: IParticipant?) {
                // Updates about other participants are ignored, because only the local
                // participant's role affects the action.
                if (participant != null && participant.isMe) {
                    val shouldEnableActionView = isScreenSharing && isLocalParticipantHost
                    actionView.setShareActionEnabled(shouldEnableActionView)
                }
            }
        }
    }

    /**
     * Calling this again replaces both controllers and attaches the same delegate instances to the
     * new ones.
     */
    fun bindMeeting(meetingId: String) {
        activeMeetingUiController = RoomsUiControllers.createActiveMeetingUiController(meetingId)
        activeMeetingUiController?.localParticipantUiController?.addDelegate(DelegateProxyFactory.wrapParticipantDelegate(getParticipantDelegate(), actionView))
        screenSharingUiController = activeMeetingUiController?.screenSharingUiController
        screenSharingUiController?.setDelegate(DelegateProxyFactory.wrapScreenSharingDelegate(getScreenSharingDelegate(), actionView))
    }

    fun refreshActionState() {
        actionView.setShareActionEnabled(isScreenSharing && isLocalParticipantHost)
    }

    fun stopSharing() {
        screenSharingUiController?.stopScreenSharing(
            CallbackWrapper.wrapStopScreenSharingCallback(getStopSharingCallback(), actionView)
        )
    }

    /**
     * While a screen is being shared, this always sends false. For example, sharing with isStart
     * true sends false, and not sharing with isStart true sends true.
     */
    fun sendShareAction(isStart: Boolean) {
        activeMeetingUiController?.sendShareScreenAction(if (isScreenSharing) false else isStart)
    }

    private fun getStopSharingCallback() = stopSharingCallbackLazy.value

    private fun getScreenSharingDelegate() = screenSharingDelegateLazy.value

    private fun getParticipantDelegate() = participantDelegateLazy.value
}
