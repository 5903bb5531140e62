/*
 * Drives the incoming video call screen by linking the call service, the meeting UI controllers
 * and the view. The init block registers with the out-of-control service and gets the active
 * meeting controller. It reads the local participant's audio state and whether a presentation is
 * running, copies the meeting id, password and join URL from the call view model, and only then
 * subscribes to video call events. Accept, reject, auto-accept, timeout, lost leadership, joined
 * sharing, a scheduled meeting start, and a meeting end or error each resolve or close the call.
 * Callers must call unregisterListeners to drop the two listeners added in init.
 */
package com.ixlevan.rooms.controller.meeting.incoming

import com.selvedex.core.rcv.ActiveMeetingStatus
import com.selvedex.core.rcv.EBreakoutRoomsEventType
import com.selvedex.core.rcv.IActiveMeetingDelegate
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IIncomingVideoCallOperationCallback
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantDelegate
import com.selvedex.core.rcv.IScheduledMeetingDelegate
import com.selvedex.core.rcv.IScheduledMeetingUiController
import com.selvedex.uikit.util.Logger
import com.ixlevan.rooms.common.call.CallListener
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.loginsight.LogInsightActions
import com.ixlevan.rooms.controller.analytics.ControllerAnalytics
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.meeting.participant.role
import com.ixlevan.rooms.controller.meeting.ui.participants.ParticipantScreenTracker
import com.ixlevan.rooms.controller.pac.OutOfControlService

class IncomingVideoCallPresenter(private val view: IncomingVideoCallView) : CallListener, OutOfControlService.Listener {

    companion object {
        private const val TAG = "IncomingVideoCallPresenter"
    }

    /**
     * Reacts only to updates about the local participant (isMe), refreshing the cached audio state
     * and recording the meeting role for screen tracking.
     */
    private val participantDelegate by lazy {
        object : IParticipantDelegate() {
            override fun onParticipantUpdate(participant: IParticipant?) {
                Logger.i(TAG, "(IncomingVideoCallPresenter.kt:29) onParticipantUpdate enter")
                if (participant?.isMe() == true) {
                    applyParticipantState(participant)
                    ParticipantScreenTracker.setMeetingRole(participant.role)
                }
            }
        }
    }

    /**
     * These last values sent to the view let applyParticipantState skip updates when nothing
     * changed.
     */
    private var audioMuted = false
    private var allowUnmuteAudio = false
    private val scheduledMeetingListener = ScheduledMeetingListener()
    /**
     * The delegate is set during construction, so a scheduled meeting starting at any point while
     * this screen exists can close it.
     */
    private val scheduledMeetingController: IScheduledMeetingUiController =
        RoomsUiControllers.createScheduledMeetingUiController().also {
            it.setDelegate(DelegateProxyFactory.wrapScheduledMeetingDelegate(scheduledMeetingListener, view))
        }
    private var activeMeetingUiController: IActiveMeetingUiController? = null

    /**
     * Only meeting end and error act here, and both dismiss the view. Every other event is
     * ignored.
     */
    private val activeMeetingDelegate = object : IActiveMeetingDelegate() {
        override fun onMeetingEnded(error: IMeetingError, controller: IActiveMeetingUiController?) {
            view.dismiss()
        }

        override fun onMeetingStatusChange(status: ActiveMeetingStatus?) {
        }

        override fun onMeetingRequirePassword(needPassword: Boolean, wrongPassword: Boolean) {
        }

        override fun onUpdate(controller: IActiveMeetingUiController?) {
        }

        override fun onBreakoutRoomsEventChange(type: EBreakoutRoomsEventType?, error: IMeetingError?) {
        }

        override fun onError(error: IMeetingError?, controller: IActiveMeetingUiController?) {
            view.dismiss()
        }

        override fun onEndPlayWelcomePrompt() {
        }
    }

    /**
     * Assigned only in init from the presentation state. While true, the view is told unmuting is
     * not allowed, whatever the participant's permission.
     */
    private var isSharing = false

    fun acceptCall() {
        // The call service performs the accept and reports through the callback. Listeners hear of
        // the started video call only on success, but the view is told the result either way.
        ControllerServiceLocator.callService.acceptIncomingVideoCall(object : IIncomingVideoCallOperationCallback() {
            override fun onOperationResult(success: Boolean) {
                if (success) ControllerServiceLocator.callService.notifyVideoCallStarted()
                val id = meetingId
                if (id != null) {
                    view.onJoinMeeting(success, id, meetingPassword, meetingJoinUrl)
                } else {
                    Logger.w(TAG, "(IncomingVideoCallPresenter.kt:138) onOperationResult Meeting Id empty")
                }
            }
        })

        ControllerAnalytics.logIncomingVideoCall("accept", participant != null)
        LogInsightActions.instance.logAcceptShare()
    }

    fun rejectCall() {
        // Also used when leadership is lost or sharing is joined. onMeetingStart rejects without a
        // callback, so that result doesn't finish the call.
        ControllerServiceLocator.callService.rejectIncomingVideoCall(object : IIncomingVideoCallOperationCallback() {
            override fun onOperationResult(success: Boolean) {
                view.onJoinResult(success)
            }
        })
        ControllerAnalytics.logIncomingVideoCall("reject", participant != null)
        LogInsightActions.instance.logRejectShare()
    }

    /**
     * Nothing is sent if there is no active meeting controller or local participant controller,
     * but the analytics event is logged either way.
     */
    private fun setAudioState(mute: Boolean) {
        Logger.i(TAG, "(IncomingVideoCallPresenter.kt:158) setAudioState $mute ${activeMeetingUiController?.localParticipantUiController}")
        activeMeetingUiController?.localParticipantUiController?.setAudioMuteStatus(mute)
        ControllerAnalytics.logUnmuteMic()
    }

    /**
     * Passes the opposite of the current mute state, which counts server mute too. For example, a
     * server-muted participant gets setAudioState(false). The cached audioMuted stays unchanged
     * until the participant delegate reports the new state.
     */
    fun toggleAudioMute() {
        activeMeetingUiController?.localParticipantUiController?.participant?.let {
            val desiredAudioState = !it.isParticipantMuted()
            setAudioState(desiredAudioState)
        }
    }

    /**
     * Only losing leadership rejects the call. Becoming leader does nothing.
     */
    override fun onLeaderChanged(isControlLeaderSelf: Boolean) {
        if (!isControlLeaderSelf) {
            rejectCall()
        }
    }

    override fun onJoinSharing(shareLink: String) {
        rejectCall()
    }

    fun unregisterListeners() {
        ControllerServiceLocator.outOfControlService.removeListener(this)
        ControllerServiceLocator.callService.removeVideoCallListener(this)
    }

    /**
     * These fields are declared before init, so their null initializers run first. If they were
     * moved below init, they would reset the values init assigns back to null.
     */
    private var participant: IParticipant? = null
    private var meetingId: String? = null
    private var meetingPassword: String? = null
    private var meetingJoinUrl: String? = null

    init {
        Logger.i(TAG, "enter")
        ControllerServiceLocator.outOfControlService.addListener(this)
        // This may be null when no meeting is active, so every later use goes through safe calls.
        activeMeetingUiController = RoomsUiControllers.createMeetingsUiController().getActiveMeetingUiController(
            DelegateProxyFactory.wrapActiveMeetingDelegate(activeMeetingDelegate, view)
        )
        activeMeetingUiController?.localParticipantUiController?.addDelegate(
            DelegateProxyFactory.wrapParticipantDelegate(participantDelegate, view)
        )
        // With no active meeting or no meeting id, the chain gives null and isSharing stays false.
        isSharing = activeMeetingUiController?.meetingId?.let { RoomsUiControllers.createPresentationUiController(it)?.isInPresentation } ?: false
        Logger.i(TAG, "isSharing $isSharing")
        participant = activeMeetingUiController?.localParticipantUiController?.participant
        // Without a local participant, the audio state is never sent here, and the answer button
        // depends only on the check below.
        participant?.let { p ->
            audioMuted = p.isParticipantMuted()
            allowUnmuteAudio = p.isAllowUmuteAudio
            view.showAnswerButton()
            view.audioStateChanged(
                audioMuted,
                p.isAllowUmuteAudio && !isSharing
            )
        }

        // The model may be null. Then all three fields stay null, and accept or auto-accept logs a
        // warning instead of joining.
        val model = ControllerServiceLocator.callService.getIncomingVideoCallViewModel()
        view.inComingVideoCallViewModelUpdate(model)
        meetingId = model?.meetingId
        meetingPassword = model?.meetingPassword
        meetingJoinUrl = model?.meetingJoinUrl
        if (ControllerServiceLocator.callService.isIncomingVideoCall()) {
            view.showAnswerButton()
        }
        // This is registered last, so video call callbacks see meetingId and the other fields
        // already set.
        ControllerServiceLocator.callService.addVideoCallListener(this)
    }

    override fun onProgress2(progress: Int) {
        view.showAutoDismissCountdown(progress)
    }

    /**
     * This is handled as an auto-accept. It reports the call as started and joins with success
     * true without calling acceptIncomingVideoCall.
     */
    override fun onDismiss2() {
        ControllerServiceLocator.callService.notifyVideoCallStarted()
        val id = meetingId
        if (id != null) {
            view.onJoinMeeting(true, id, meetingPassword, meetingJoinUrl)
        } else {
            Logger.w(TAG, "(IncomingVideoCallPresenter.kt:198) videoCallAutoAccept Meeting Id empty")
        }
        ControllerAnalytics.logIncomingVideoCall("auto accept", false)
    }

    // incoming call timed out
    override fun onRetry() {
        // The view gets the same successful result that a completed reject would give it.
        view.onJoinResult(true)
        ControllerAnalytics.logIncomingVideoCall("timeout", participant != null)
    }

    /**
     * The view is updated only when either flag changes. For example, if the cache says unmuted
     * and the participant is now server-muted, audioMuted becomes true and the view receives
     * (true, allowUnmuteAudio && !isSharing).
     */
    private fun applyParticipantState(participant: IParticipant) {
        if (audioMuted != participant.isParticipantMuted() || allowUnmuteAudio != participant.isAllowUmuteAudio) {
            audioMuted = participant.isParticipantMuted()
            allowUnmuteAudio = participant.isAllowUmuteAudio
            view.audioStateChanged(audioMuted, allowUnmuteAudio && !isSharing)
        }
    }

    /**
     * This is an inner class so it can use the presenter's view.
     */
    private inner class ScheduledMeetingListener : IScheduledMeetingDelegate() {
        override fun onMeetingStart(meetingId: String?, meetingPassword: String?, joinUrl: String?) {
            Logger.i(TAG, "(IncomingVideoCallPresenter.kt:213) onMeetingStart enter")
            // With a null callback there is no onJoinResult, so the view is dismissed directly
            // right after.
            ControllerServiceLocator.callService.rejectIncomingVideoCall(null)
            view.dismiss()
        }

        override fun onAutoStartMeetingSettingUpdate(enabled: Boolean) {
        }

        override fun onAutoStopMeetingSettingUpdate(enabled: Boolean) {
        }

        override fun onMeetingStop() {
        }

        override fun onMeetingWillStartIn(seconds: Int, meetingId: String?) {
        }

        override fun onMeetingWillStopIn(seconds: Int) {
        }
    }
}
