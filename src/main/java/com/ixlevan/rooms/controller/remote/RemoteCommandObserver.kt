package com.ixlevan.rooms.controller.remote

import android.app.Activity
import android.content.Context
import com.selvedex.core.rcv.AvUtils
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.ICheckMeetingIdCallback
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.uikit.base.AliveCheckable
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.debug.command.RemoteCommandListener
import com.ixlevan.rooms.common.debug.command.RemoteCommandTool
import com.ixlevan.rooms.common.delegates.CallbackWrapper
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.delegates.WeakDelegateHolder
import com.ixlevan.rooms.common.runtime.ApplicationState
import com.ixlevan.rooms.controller.home.ControllerHomeActivity
import com.ixlevan.rooms.controller.meeting.ui.ControllerMeetingActivity
import com.ixlevan.rooms.controller.meeting.ui.MeetingAction
import com.ixlevan.rooms.controller.meeting.participant.isHostOrModerator

/**
 * Handles remote debug commands: "joinMeeting" joins the meeting whose ID is the command message,
 * "stopMeeting" ends or leaves the active one. Any other action is only logged.
 */
class RemoteCommandObserver(private val appContext: Context) : RemoteCommandListener {

    private companion object {
        private const val TAG = "ControllerRemoteCommandObserver"
        private const val ACTION_JOIN_MEETING = "joinMeeting"
        private const val ACTION_STOP_MEETING = "stopMeeting"
    }

    /**
     * The delegate is fixed to true, so the wrapped meeting ID callback is always treated as alive
     * and its result is never dropped.
     */
    private val aliveCheckable: AliveCheckable = WeakDelegateHolder.fixedDelegate(true)

    /**
     * Created once on first use and reused for every join command.
     */
    private val meetingIdCallback: ICheckMeetingIdCallback by lazy {
        object : ICheckMeetingIdCallback() {

            override fun onCheckResult(meetingId: String?, errorType: MeetingErrorType?) {
                // A null ID is rejected even with STATUS_OK, because joining needs a non-null ID.
                if (errorType != MeetingErrorType.STATUS_OK || meetingId == null) {
                    Logger2.d(
                        TAG,
                        "(ControllerRemoteCommandObserver.kt:33) onCheckResult cannot join meeting with ID $meetingId because $errorType"
                    )
                } else {
                    joinMeetingRemotely(meetingId)
                }
            }

        }
    }

    override fun onCommand(command: RemoteCommandTool.RemoteCommand) {
        val action = command.getAction()
        val message = command.getMessage()

        Logger2.i(
            TAG,
            "(ControllerRemoteCommandObserver.kt:40) onRemoteActionReceived {action:$action,message:$message}"
        )

        when (action) {
            ACTION_JOIN_MEETING -> {
                checkMeetingIdThenJoin(message)
            }
            ACTION_STOP_MEETING -> {
                stopMeetingRemotely()
            }
            else -> {
                Logger2.i(
                    TAG,
                    "(ControllerRemoteCommandObserver.kt:45) onRemoteActionReceived can't handle this action : $action"
                )
            }
        }
    }

    /**
     * An empty message is rejected here, before any meeting ID check is started.
     */
    private fun checkMeetingIdThenJoin(message: String) {
        if (message.isEmpty()) {
            Logger2.d(TAG, "(ControllerRemoteCommandObserver.kt:52) checkMeetingIdThenJoin invalid meeting id")
            return
        }

        // The check result arrives later through the callback, so the screen and active meeting
        // state are read at that point, not here.
        val callback = CallbackWrapper.wrapCheckMeetingIdCallback(getMeetingIdCallback(), aliveCheckable)
        AvUtils.invalidMeetingCheck(message, callback)
    }

    private fun joinMeetingRemotely(meetingId: String) {
        // A join only starts from the home screen with no meeting running. Otherwise the command
        // is logged and dropped.
        val currentRcvUiContent = getTopActivity() ?: return
        if (currentRcvUiContent !is ControllerHomeActivity) {
            Logger2.i(
                TAG,
                "(ControllerRemoteCommandObserver.kt:67) joinMeetingRemotely ${"not in home screen, but in ${currentRcvUiContent.localClassName} "}"
            )
            return
        }

        val activeMeeting = getActiveMeeting()
        if (activeMeeting != null) {
            Logger2.i(
                TAG,
                "(ControllerRemoteCommandObserver.kt:73) joinMeetingRemotely ${"already had a active meeting with ID ${activeMeeting.formattedMeetingId}"}"
            )
            return
        }

        Logger2.i(
            TAG,
            "(ControllerRemoteCommandObserver.kt:80) joinMeetingRemotely ${"join meeting with ID $meetingId"}"
        )
        // The home activity is the launch context, so the meeting screen opens on top of it.
        ControllerMeetingActivity.start(currentRcvUiContent, MeetingAction.Join(meetingId))
    }

    private fun stopMeetingRemotely() {
        // A stop is only acted on while the meeting screen is on top, so a meeting running behind
        // another screen is not stopped.
        val currentRcvUiContent = getTopActivity() ?: return
        if (currentRcvUiContent !is ControllerMeetingActivity) {
            Logger2.i(
                TAG,
                "(ControllerRemoteCommandObserver.kt:87) stopMeetingRemotely ${"not in meeting screen, but in ${currentRcvUiContent.localClassName}"}"
            )
            return
        }

        val activeMeeting = getActiveMeeting()
        if (activeMeeting == null) {
            Logger2.i(TAG, "(ControllerRemoteCommandObserver.kt:93) stopMeetingRemotely none active meeting exist")
            return
        } else {
            // The UI controller is interrupted and told about the leave before the meeting itself
            // is ended or left.
            RoomsUiControllers.createRcvUiController()?.run {
                interruptMeeting()
                leaveMeetingAction()
            }

            val meetingId = activeMeeting.formattedMeetingId
            // Hosts and moderators end the meeting for everyone. Other users only leave it.
            if (isLocalUserHost(activeMeeting)) {
                activeMeeting.end()
                Logger2.i(TAG, "(ControllerRemoteCommandObserver.kt:105) stopMeetingRemotely end meeting with ID $meetingId")
            } else {
                activeMeeting.leave()
                Logger2.i(TAG, "(ControllerRemoteCommandObserver.kt:108) stopMeetingRemotely leave meeting with ID $meetingId")
            }
            // The meeting screen is closed after the meeting has been ended or left.
            currentRcvUiContent.finish()
        }
    }

    /**
     * A missing local participant or participant counts as not host.
     */
    private fun isLocalUserHost(activeMeeting: IActiveMeetingUiController): Boolean =
        activeMeeting.getLocalParticipantUiController()?.participant?.isHostOrModerator ?: false

    private fun getActiveMeeting(): IActiveMeetingUiController? =
        RoomsUiControllers.createMeetingsUiController()?.getActiveMeetingUiController(null)


    /**
     * Returns null when no activity is on top, or when it is destroyed or finishing, so commands
     * are never run against a closing screen.
     */
    private fun getTopActivity(): Activity? {
        val topActivity = ApplicationState.getInstance().findActivityOnDisplay(appContext)
        if (topActivity == null) {
            Logger2.i(TAG, "(ControllerRemoteCommandObserver.kt:126) getTopActivity can't get top activity, app maybe switch to background")
            return null
        }

        if (topActivity.isDestroyed || topActivity.isFinishing) {
            Logger2.i(TAG, "(ControllerRemoteCommandObserver.kt:130) getTopActivity ${"${topActivity.localClassName} had been destroyed"}")
            return null
        }

        return topActivity
    }

    private fun getMeetingIdCallback(): ICheckMeetingIdCallback =
        meetingIdCallback
}
