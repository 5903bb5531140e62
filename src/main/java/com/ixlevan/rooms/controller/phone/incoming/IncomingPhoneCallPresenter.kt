/*
 * Drives the incoming phone call screen while the controller may also be in a meeting.
 * Construction registers this presenter with the call service and the out-of-control service,
 * shows the current caller and the local participant's audio state, and attaches delegates to the
 * active and scheduled meeting controllers. Answer, reject and ignore actions go through the call
 * service, report their result to the view and log analytics. Meeting and leadership events either
 * ignore the call or switch the view to a decline button. release() must be called to unregister
 * the listeners and turn video calls back on.
 */
package com.ixlevan.rooms.controller.phone.incoming

import com.selvedex.core.rcf.CallDetail
import com.selvedex.core.rcf.ContactInfo
import com.selvedex.core.rcv.ActiveMeetingStatus
import com.selvedex.core.rcv.EBreakoutRoomsEventType
import com.selvedex.core.rcv.IActiveMeetingDelegate
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantDelegate
import com.selvedex.core.rcv.IPresentationUiController
import com.selvedex.core.rcv.IScheduledMeetingDelegate
import com.selvedex.core.rcv.IScheduledMeetingUiController
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.call.CallDetailListener
import com.ixlevan.rooms.common.call.CallListener
import com.ixlevan.rooms.common.call.ContactInfoCallback
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.loginsight.LogInsightActions
import com.ixlevan.rooms.common.meeting3.notIdle
import com.ixlevan.rooms.controller.analytics.ControllerAnalytics
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.meeting.participant.role
import com.ixlevan.rooms.controller.meeting.ui.participants.ParticipantScreenTracker
import com.ixlevan.rooms.controller.pac.OutOfControlService

class IncomingPhoneCallPresenter(private val view: IncomingCallView) : CallListener, ContactInfoCallback,
    CallDetailListener, OutOfControlService.Listener {

    companion object {
        private const val TAG = "IncomingVideoCallPresenter"
    }

    /**
     * Shared call service; every call action and listener registration below goes through it.
     */
    private val callController = ControllerServiceLocator.callService

    /**
     * Created lazily on first use in init. It drops updates for other participants, so only the
     * local participant's changes reach the audio state and the screen tracker role.
     */
    private val participantDelegate: IParticipantDelegate by lazy {
        object : IParticipantDelegate() {

            override fun onParticipantUpdate(participant: IParticipant?) {
                participant?.takeIf { it.isMe }?.apply {
                    updateAudioState(participant = this)
                    ParticipantScreenTracker.setMeetingRole(role)
                }
            }
        }
    }

    private val scheduledMeetingDelegate = ScheduledMeetingDelegate()

    /**
     * Built at construction. Its delegate is wrapped by DelegateProxyFactory together with the
     * view before being set, so scheduled meeting start and stop reach ScheduledMeetingDelegate.
     */
    private val scheduledMeetingUiController: IScheduledMeetingUiController =
        RoomsUiControllers.createScheduledMeetingUiController().apply {
            setDelegate(DelegateProxyFactory.wrapScheduledMeetingDelegate(scheduledMeetingDelegate, view))
        }

    /**
     * Only meeting end and meeting error are acted on, and both swap the view to a decline button;
     * the other callbacks are empty.
     */
    private val activeMeetingDelegate = object : IActiveMeetingDelegate() {
        override fun onUpdate(controller: IActiveMeetingUiController?) {
        }

        override fun onMeetingStatusChange(status: ActiveMeetingStatus?) {
        }

        override fun onMeetingEnded(error: IMeetingError, controller: IActiveMeetingUiController?) {
            view.showDeclineButton()
        }

        override fun onError(error: IMeetingError?, controller: IActiveMeetingUiController?) {
            view.showDeclineButton()
        }

        override fun onBreakoutRoomsEventChange(type: EBreakoutRoomsEventType?, error: IMeetingError?) {
        }

        override fun onEndPlayWelcomePrompt() {
        }

        override fun onMeetingRequirePassword(passwordRequired: Boolean, passwordOptional: Boolean) {
        }

    }

    private var activeMeetingUiController: IActiveMeetingUiController? = null
    /**
     * Read once in init and not updated by any method shown. If a presentation was running at
     * start, the unmute tip stays hidden for the life of this presenter.
     */
    private var inPresentation = false
    private var participant: IParticipant? = null
    /**
     * Last audio state pushed to the view; updateAudioState compares against these two fields to
     * skip repeated view updates.
     */
    private var audioMuted = false
    private var allowUnmuteAudio = false

    init {
        ControllerServiceLocator.outOfControlService.addListener(this)
        callController.addPhoneCallRecoverListener(this)
        // Video calls are ignored while this screen is up; release() sets this back to false.
        callController.setIgnoreVideoCalls(true)
        callController.addVideoCallListener(this)
        callController.addContactMatchListener(this)

        // With no current call, nothing is shown here. Otherwise the raw number and stored contact
        // name appear at once, and the contact lookup result can replace them through
        // onContactInfo.
        callController.currentCall?.let {
            callController.matchContactByPhoneNumber(it.phoneNumber)
            view.updateContactInfo(ContactInfo(null, null, it.phoneNumber, it.contactName, false))
        }
        val meetingsUiController = RoomsUiControllers.createMeetingsUiController()
        // When this returns null, the safe calls below skip the presentation check and the
        // participant setup.
        activeMeetingUiController = meetingsUiController.getActiveMeetingUiController(
            DelegateProxyFactory.wrapActiveMeetingDelegate(activeMeetingDelegate, view)
        )
        activeMeetingUiController?.localParticipantUiController?.addDelegate(
            DelegateProxyFactory.wrapParticipantDelegate(participantDelegate, view)
        )
        activeMeetingUiController?.meetingId?.let {
            val presentationUiController: IPresentationUiController? =
                RoomsUiControllers.createPresentationUiController(it)
            inPresentation = presentationUiController?.isInPresentation ?: false
        }
        participant = activeMeetingUiController?.localParticipantUiController?.participant
        // Without a local participant, the answer button and the unmute tip are not set up here.
        // The tip is offered only when unmuting is allowed and no presentation is running; e.g.
        // muted, allowed and not presenting gives (true, true).
        participant?.apply {
            this@IncomingPhoneCallPresenter.audioMuted = isMuted()
            allowUnmuteAudio = isAllowUmuteAudio
            view.showAnswerButton()
            view.setUnmuteTipVisible(this@IncomingPhoneCallPresenter.audioMuted, isAllowUmuteAudio && !inPresentation)
        }
    }

    fun formatPhoneNumber(num: String): String = callController.formatPhoneNumber(num)

    fun getContactName(): String? = callController.currentCall?.contactName

    override fun onContactInfo(info: ContactInfo) {
        view.updateContactInfo(info)
    }

    fun answerCall() {
        // The boolean returned by acceptIncomingPhoneCall is passed straight to the view as the
        // join result.
        view.onJoinResult(callController.acceptIncomingPhoneCall())
        val tag = if (ControllerServiceLocator.meetingService.meetingState.notIdle) {
            "answer"
        } else {
            "leave and answer"
        }
        callController.notifyCallStatusListeners()
        ControllerAnalytics.logReceivePhoneCall(tag)
        LogInsightActions.logAcceptRequest()
    }

    fun rejectCall() {
        // Rejecting sends the call to voicemail, and the view gets that call's success flag;
        // ignoreCall, by contrast, always reports true.
        view.onEndResult(callController.sendCallToVoicemail())
        ControllerAnalytics.logReceivePhoneCall("reject")
        LogInsightActions.logRejectRequest()
    }

    fun ignoreCall() {
        callController.ignoreCall()
        view.onEndResult(true)
        ControllerAnalytics.logReceivePhoneCall("ignore")
        LogInsightActions.logIgnoreRequest()
    }

    /**
     * Applies the mute state through the local participant controller. With no active meeting
     * controller, only the log and analytics run.
     */
    private fun setAudioMuted(mute: Boolean) {
        Logger2.d(
            TAG,
            "(IncomingPhoneCallPresenter.kt:167) setAudioState $mute ${activeMeetingUiController?.localParticipantUiController}"
        )

        activeMeetingUiController?.localParticipantUiController?.setAudioMuteStatus(mute)
        ControllerAnalytics.logUnmuteMic()
    }

    fun toggleMute() {
        // Inverts the effective state from isMuted, which counts both local and server mute, so a
        // server-muted participant is asked to unmute. Nothing happens without a local
        // participant.
        activeMeetingUiController?.localParticipantUiController?.participant?.let {
            setAudioMuted(!it.isMuted())
        }
    }

    override fun onCallRemoved(callDetail: CallDetail?) {
        Logger2.d(TAG, "(IncomingPhoneCallPresenter.kt:179) onPhoneCallRecover callDetail $callDetail")
        // Only a null call detail closes the screen; a non-null detail leaves it open.
        if (callDetail == null) {
            view.dismiss()
        }
    }

    override fun onLeaderChanged(isControlLeaderSelf: Boolean) {
        // When another device becomes the control leader, this screen ignores the call.
        if (!isControlLeaderSelf) {
            ignoreCall()
        }
    }

    /**
     * Joining a sharing session also ignores the incoming call.
     */
    override fun onJoinSharing(sharingUrl: String) {
        ignoreCall()
    }

    /**
     * Undoes each listener registration made in init and re-enables video calls.
     */
    fun release() {
        ControllerServiceLocator.outOfControlService.removeListener(this)
        callController.removePhoneCallRecoverListener(this)
        callController.setIgnoreVideoCalls(false)
        callController.removeVideoCallListener(this)
        callController.removeContactMatchListener(this)
    }

    private fun updateAudioState(participant: IParticipant) {
        // Updates the view only when either value changed. E.g. stored (false, true) with the
        // participant now muted gives (true, true) and refreshes the tip, while an identical
        // update does nothing.
        if (audioMuted != participant.isMuted() || allowUnmuteAudio != participant.isAllowUmuteAudio) {
            audioMuted = participant.isMuted()
            allowUnmuteAudio = participant.isAllowUmuteAudio
            view.setUnmuteTipVisible(audioMuted, allowUnmuteAudio && !inPresentation)
        }
    }

    /**
     * A reset callback closes the screen without acting on the call.
     */
    override fun onReset() {
        view.dismiss()
    }

    private inner class ScheduledMeetingDelegate : IScheduledMeetingDelegate() {
        /**
         * A scheduled meeting starting takes priority: the call is ignored, which also reports an
         * ended result to the view.
         */
        override fun onMeetingStart(meetingId: String?, meetingPassword: String?, joinUrl: String?) {
            Logger2.d(TAG, "(IncomingPhoneCallPresenter.kt:216) onMeetingStart enter")
            ignoreCall()
        }

        override fun onAutoStartMeetingSettingUpdate(enable: Boolean) {
        }

        override fun onAutoStopMeetingSettingUpdate(enable: Boolean) {
        }

        /**
         * When the scheduled meeting stops, only the decline button is shown.
         */
        override fun onMeetingStop() {
            view.showDeclineButton()
        }

        override fun onMeetingWillStartIn(seconds: Int, meetingId: String?) {
        }

        override fun onMeetingWillStopIn(seconds: Int) {
        }
    }

}
