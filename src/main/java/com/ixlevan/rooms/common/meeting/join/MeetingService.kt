/*
 * Runs the meeting lifecycle as a small state machine. Public actions such as joinMeeting,
 * startMeeting, leaveMeeting and endMeeting call rcvUiController and the per-meeting
 * activeMeetingController. The outcomes come back through StartMeetingCallback,
 * JoinMeetingCallback and ActiveMeetingDelegate, which move the machine between inner MeetingState
 * subclasses. Each state holds an optional message and turns it into a public MeetingState4U.
 * transitionTo enters the new state, setState swaps it in, and weakly held listeners hear of the
 * change only when the built states differ. Joining, holding and ongoing states must be entered
 * with their matching message, or building them throws.
 */
package com.ixlevan.rooms.common.meeting.join

import android.os.SystemClock
import com.selvedex.core.common.MeetingCommonUtils
import com.selvedex.core.rcv.ActiveMeetingStatus
import com.selvedex.core.rcv.EBreakoutRoomsEventType
import com.selvedex.core.rcv.ERejoinReason
import com.selvedex.core.rcv.IActiveMeetingDelegate
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IBreakoutRoomsUiController
import com.selvedex.core.rcv.IJoinMeetingCallback
import com.selvedex.core.rcv.IJoinMeetingOptions
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IMeetingItemWrapper
import com.selvedex.core.rcv.IRcvUiController
import com.selvedex.core.rcv.IStartMeetingCallback
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.core.rcv.XMeetingInfo
import com.selvedex.core.rcv.XMeetingStatusInfo
import com.selvedex.uikit.util.Logger
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.loginsight.LogInsightManager
import com.ixlevan.rooms.common.loginsight.event.MeetingActionEvent
import com.ixlevan.rooms.common.profile.getCurrentUserName
import com.ixlevan.rooms.common.connection2.ConnectionServiceLocator
import com.ixlevan.rooms.common.meeting3.HoldingMessage
import com.ixlevan.rooms.common.meeting3.MeetingIdleMessage
import com.ixlevan.rooms.common.meeting3.JoinPhase
import com.ixlevan.rooms.common.meeting3.MeetingJoiningMessage
import com.ixlevan.rooms.common.meeting3.MeetingMessage
import com.ixlevan.rooms.common.meeting3.MeetingState as MeetingState4U
import com.ixlevan.rooms.common.meeting3.MeetingStateListener
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.common.meeting3.MeetingTerminalReason
import com.ixlevan.rooms.common.meeting3.MeetingOngoingMessage
import com.ixlevan.rooms.common.meeting3.getHoldingReason
import com.ixlevan.rooms.common.meeting3.getJoinUrl
import com.ixlevan.rooms.common.meeting3.getMeetingId
import com.ixlevan.rooms.common.meeting3.getMeetingPassword
import com.ixlevan.rooms.common.meeting3.isAtLeastHolding
import java.lang.ref.WeakReference

/**
 * Keeps at most one active meeting controller at a time; joining a different meeting first leaves
 * the current one without passing through Idle.
 */
class MeetingService {

    companion object {
        private const val TAG = "MeetingService"
    }

    /**
     * Controller for the current meeting, with an ActiveMeetingDelegate attached. It is replaced
     * by joinMeeting, resumeMeeting and rejoinMeeting, and set to null by every leave and end path
     * after its delegate is cleared.
     */
    private var activeMeetingController: IActiveMeetingUiController? = null
    /**
     * Options from the last joinMeeting, kept so continueWithPassword can update the password and
     * rejoinMeeting can send them again; leave and end do not clear them.
     */
    private var joinOptions: IJoinMeetingOptions? = null
    private var breakoutRoomsController: IBreakoutRoomsUiController? = null

    /**
     * Listeners are held weakly, so a listener that has been collected simply yields null and is
     * skipped when notifying.
     */
    private val listeners: MutableSet<WeakReference<MeetingStateListener>> = mutableSetOf()

    private val rcvUiController: IRcvUiController = RoomsUiControllers.createRcvUiController()

    /**
     * Thrown when a state that needs a message is built without one, or with a message of the
     * wrong type. For example, transitionTo(ConnectingState()) with no MeetingJoiningMessage fails inside
     * setState().
     */
    private class StateNotEnteredException : IllegalStateException("The state is not enter yet.")

    /**
     * Starts as IdleState with no message, which builds a plain Idle() state.
     */
    private var state: MeetingState = IdleState()

    /**
     * Built fresh on every read from the current inner state; reading it while a joining, holding
     * or ongoing state lacks its message throws StateNotEnteredException.
     */
    val meetingState: MeetingState4U
        get() = state.buildMeetingState()

    /**
     * The state that was left by the last state change.
     */
    var currentMeetingState: MeetingState4U = meetingState
        /**
         * Only setState writes this, and only when the state actually changes; before any change
         * it holds the Idle() built at construction.
         */
        private set

    /**
     * Empty string when no meeting controller is active.
     */
    fun getJoinLink() = activeMeetingController?.linkToJoin ?: ""

    /**
     * Add a meeting listener into [listeners] to listen the meeting state change.
     */
    fun addListener(listener: MeetingStateListener) {
        // Matches by equality of the referents, so adding the same listener twice keeps one entry.
        if (listeners.none { it.get() == listener }) {
            listeners.add(WeakReference(listener))
        }
    }

    /**
     * Remove a meeting listener from the [listeners] .
     */
    fun removeListener(listener: MeetingStateListener) {
        // Drops every weak entry whose referent equals the given listener.
        listeners.removeAll { it.get() == listener }
    }

    private fun notifyMeetingStateChanged(old: MeetingState4U, new: MeetingState4U) {
        Logger.i(TAG, "(MeetingService.kt:60) notifyMeetingStateChanged Meeting state change to ${new.status}")
        // mapNotNull builds a new list first, so listeners added or removed inside onStateChanged
        // do not disturb this round of calls.
        listeners.mapNotNull { it.get() }.forEach { it.onStateChanged(old, new) }
    }

    private fun notifyMeetingStateError(error: IMeetingError, meetingState: MeetingState4U, source: JoinPhase) {
        Logger.i(TAG, "(MeetingService.kt:72) notifyMeetingStateError Meeting state error: ${error.type()}, " +
                "state: $meetingState, size: ${listeners.size} source: $source")
        // Error notifications carry the state at the moment of the error and the phase it came
        // from; the state itself is not changed here.
        listeners.mapNotNull { it.get() }.forEach { it.onMeetingError(error, meetingState, source) }
    }

    /**
     * Called from enter() while the old state still holds its message, because transitionTo clears
     * the old message only afterwards; otherwise old.buildMeetingState() would throw for joining,
     * holding or ongoing states.
     */
    private fun setState(new: MeetingState) {
        val old = state
        state = new
        // != goes through the overridden equals, which compares built states. A new instance with
        // an equal built state still replaces the old one, but no listener is told.
        if (old != new) {
            currentMeetingState = old.buildMeetingState()
            this.notifyMeetingStateChanged(old.buildMeetingState(), new.buildMeetingState())
        }
    }

    fun incomingMeeting() {
        Logger.i(TAG, "(MeetingService.kt:83) incomingMeeting enter")
        // Moves to IncomingState from whatever state is current; no message is needed because
        // IncomingState builds a fixed state.
        state.transitionTo(IncomingState())
    }

    fun rejectIncomingMeeting() {
        Logger.i(TAG, "(MeetingService.kt:88) rejectIncomingMeeting enter")
        // Goes to Idle with no terminal reason, so listeners see a plain Idle().
        state.transitionTo(IdleState())
    }

    fun startMeeting() {
        LogInsightManager.startSession()
        // The result arrives in StartMeetingCallback, which on success calls joinMeeting and so
        // moves on from the Starting state set below.
        rcvUiController.startMeeting(false, StartMeetingCallback())
        state.transitionTo(StartingState())
    }

    /**
     * Returns false without changing state when the ID is null or blank, or when already holding
     * or ongoing in the same meeting; otherwise it returns true once the join is requested. The
     * xMeetingStatusInfo default is read from the recover service on each call.
     */
    fun joinMeeting(
        meetingId: String?,
        joinParams: JoinOptions,
        minuteId: String? = null,
        userName: String? = null,
        joinUrl: String? = null,
        disableSendJoinAction: Boolean = false,
        xMeetingStatusInfo: XMeetingStatusInfo? = ConnectionServiceLocator.recoverService.getMeetingStatusToRecover()
    ): Boolean {
        Logger.d(TAG, "(MeetingService.kt:107) joinMeeting joinUrl: $joinUrl")

        if (meetingId.isNullOrBlank()) {
            Logger.e(TAG, "(MeetingService.kt:109) joinMeeting Meeting ID is isNullOrBlank, abort.")
            return false
        }

        // Already in a meeting: abort for the same meeting, otherwise leave the old one first.
        if (meetingState.isAtLeastHolding) {
            if (meetingState.getMeetingId() == meetingId) {
                Logger.w(TAG, "(MeetingService.kt:114) joinMeeting Already in the meeting, no need to join again.")
                return false
            } else {
                Logger.e(TAG, "(MeetingService.kt:117) joinMeeting Another meeting is Ongoing, end old one and join new one")
                // shouldTransact is false, so the state is not set to Idle here; listeners see the
                // old meeting's state change straight to Joining for the new one.
                leaveMeeting(leaveByAssign = false, shouldTransact = false)
            }
        }

        LogInsightManager.startSession()
        // Entered before the join request so the Joining message carries the password and join URL
        // that later callbacks read back through meetingState.
        state.transitionTo(ConnectingState(), MeetingJoiningMessage(meetingId, minuteId, joinUrl))
        val activeJoinName = userName ?: getCurrentUserName()
        // Precedence is the mute override, then the recovered meeting info, then false. For
        // example, with muteOverride null and recovered isAudioMute true, the audio joins
        // muted.
        val audioMuted = joinParams.muteOverride ?: xMeetingStatusInfo?.isAudioMute ?: false
        // muteOverride sets both audio and video; with it null, each follows its own recovered
        // flag.
        val videoMuted = joinParams.muteOverride ?: xMeetingStatusInfo?.isVideoMute ?: false

        // The mute choice is written both to the shared MeetingCommonUtils and to the join options
        // below.
        MeetingCommonUtils.setAudioMute(audioMuted)
        MeetingCommonUtils.setVideoMute(videoMuted)

        val options = IJoinMeetingOptions.create(meetingId, joinParams.audioOption, joinParams.videoOption).apply {
            setUserName(activeJoinName)
            // minuteId is sent as the meeting password.
            setPassword(minuteId)
            // The join URL is set only when one was given.
            joinUrl?.apply {
                setJoinUrl(joinUrl)
            }
            setJoinType(joinParams.joinType)
            setAudioMute(audioMuted)
            setVideoMute(videoMuted)
            setDisableSendJoinAction(disableSendJoinAction)
        }

        // The recovery is committed only when status info was present, whether passed in or taken
        // from the default.
        xMeetingStatusInfo?.apply {
            ConnectionServiceLocator.recoverService.commitRecover()
        }

        // The join request goes out before the controller is created; its result arrives in
        // JoinMeetingCallback for this meetingId.
        rcvUiController.joinMeetingWithOptions(options, JoinMeetingCallback(meetingId))
        activeMeetingController = RoomsUiControllers.createActiveMeetingUiController(meetingId).apply {
            setDelegate(ActiveMeetingDelegate(meetingId))
        }
        // Null when the new controller has no breakout rooms controller.
        breakoutRoomsController = activeMeetingController?.breakoutRoomsUiController
        joinOptions = options
        return true
    }

    /**
     * Does nothing when the given ID already matches the active controller. Otherwise it destroys
     * the old controller, attaches a new one and moves straight to Ongoing, with the start time
     * taken from elapsedRealtime; joinOptions is left unchanged.
     */
    fun resumeMeeting(meetingId: String, minuteId: String?) {
        if (meetingId == activeMeetingController?.meetingId) {
            Logger.i(TAG, "(MeetingService.kt:171) resumeMeeting same meeting, return")
            return
        }
        activeMeetingController?.onDestroy()
        activeMeetingController = RoomsUiControllers.createActiveMeetingUiController(meetingId).apply {
            setDelegate(ActiveMeetingDelegate(meetingId))
        }
        breakoutRoomsController = activeMeetingController?.breakoutRoomsUiController
        state.transitionTo(InMeetingState(), MeetingOngoingMessage(meetingId, minuteId, SystemClock.elapsedRealtime()))
    }

    fun continueWithPassword(password: String?) {
        Logger.i(TAG, "(MeetingService.kt:189) continueWithPassword Enter")
        // Stored as well, so a later rejoinMeeting sends the corrected password.
        joinOptions?.setPassword(password)
        activeMeetingController?.continueWithPassword(password)
    }

    /**
     * Differs from leaveMeeting only by also calling leaveMeetingAction; cohostAssign is passed on
     * as leaveByAssign.
     */
    fun leaveMeetingWithAction(
        /**
         * Assign a default moderator when leaving the meeting.
         */
        cohostAssign : Boolean = false,

        shouldTransact: Boolean = true
    ) {
        Logger.i(TAG, "(MeetingService.kt:198) leaveMeetingWithAction Enter")
        rcvUiController.interruptMeeting()
        rcvUiController.leaveMeetingAction()
        leaveActiveMeeting(cohostAssign, shouldTransact)
    }

    fun leaveMeeting(leaveByAssign: Boolean = false, shouldTransact: Boolean = true) {
        Logger.i(TAG, "(MeetingService.kt:204) leaveMeeting Enter")
        rcvUiController.interruptMeeting()
        leaveActiveMeeting(leaveByAssign, shouldTransact)
    }

    fun returnToMainRoom() {
        Logger.i(TAG, "(MeetingService.kt:210) returnToMainRoom Enter $breakoutRoomsController")
        // No-op when the current meeting has no breakout rooms controller.
        breakoutRoomsController?.returnToMainRoom()
    }

    /**
     * These four read the breakout rooms controller and give false or null when there is none.
     */
    val isBreakoutRoom: Boolean
        get() = breakoutRoomsController?.isBreakoutRoom ?: false

    val breakoutRoomName: String?
        get() = breakoutRoomsController?.breakoutRoomName

    val newRoomName: String?
        get() = breakoutRoomsController?.newRoomName

    val isReturningToMain: Boolean
        get() = breakoutRoomsController?.isReturningToMain ?: false

    /**
     * Shared by both leave variants. It picks the leave call, detaches the delegate, drops the
     * controller, moves to Idle only when shouldTransact is true, and always stops the log
     * session.
     */
    private fun leaveActiveMeeting(leaveByAssign: Boolean, shouldTransact: Boolean) {
        Logger.i(TAG, "(MeetingService.kt:232) leaveActiveMeeting Enter")
        if (leaveByAssign) {
            activeMeetingController?.leaveWithAssignDefaultModerator()
        } else {
            activeMeetingController?.leave()
        }
        activeMeetingController?.setDelegate(null)
        activeMeetingController = null
        if (shouldTransact) {
            state.transitionTo(IdleState())
        }
        LogInsightManager.stopSession()
    }

    /**
     * Always ends up in Idle with no terminal reason, whatever the meeting state was.
     */
    fun endMeeting() {
        Logger.i(TAG, "(MeetingService.kt:247) endMeeting Enter")
        rcvUiController.interruptMeeting()
        rcvUiController.leaveMeetingAction()
        activeMeetingController?.end()
        activeMeetingController?.setDelegate(null)
        activeMeetingController = null
        state.transitionTo(IdleState())
        LogInsightManager.stopSession()
    }

    /**
     * Unlike the other leave paths, no leave call is made through rcvUiController; the
     * controller's leaveWithoutAction is used instead.
     */
    fun leaveMeetingWithoutAction(shouldTransact: Boolean = true) {
        Logger.i(TAG, "(MeetingService.kt:258) leaveMeetingWithoutAction Enter")
        rcvUiController.interruptMeeting()
        activeMeetingController?.leaveWithoutAction()
        activeMeetingController?.setDelegate(null)
        activeMeetingController = null
        if (shouldTransact) {
            state.transitionTo(IdleState())
        }
        LogInsightManager.stopSession()
    }

    /**
     * Does nothing when no join options have been kept. The old controller is destroyed rather
     * than left, and the same options are sent again marked as a move to the waiting room. The new
     * delegate starts with hasEnteredMeeting false.
     */
    private fun rejoinMeeting() {
        joinOptions?.let {
            activeMeetingController?.onDestroy()
            it.setRejoinReason(ERejoinReason.MOVE_2_WAITING_ROOM)
            val meetingId = it.getMeetingId()
            rcvUiController.joinMeetingWithOptions(it, JoinMeetingCallback(meetingId))
            activeMeetingController = RoomsUiControllers.createActiveMeetingUiController(it.getMeetingId()).apply {
                // Inside apply, this.meetingId is the new controller's ID.
                setDelegate(ActiveMeetingDelegate(this.meetingId))
            }
            breakoutRoomsController = activeMeetingController?.breakoutRoomsUiController
        }
    }

    /**
     * True for the three waiting-room error types, which the callbacks treat as holding rather
     * than failure.
     */
    private fun isWaitingRoomError(error: IMeetingError): Boolean {
        return error.type() == MeetingErrorType.WAITING_ROOM
                || error.type() == MeetingErrorType.MOVED_TO_WAITING_ROOM
                || error.type() == MeetingErrorType.DENIED_FROM_WAITING_ROOM
    }

    /**
     * Handles the result of startMeeting. On success it joins the started meeting unmuted with its
     * password, user name and join URL. On any other result it reports a SCHEDULING error and
     * returns to Idle with reason ERROR.
     */
    private inner class StartMeetingCallback : IStartMeetingCallback() {

        override fun onStartRcvMeeting(wrapper: IMeetingItemWrapper?, error: IMeetingError?) {
            Logger.i(TAG, "(MeetingService.kt:275) onStartRcvMeeting error = ${error?.type()}")
            // A non-null wrapper with a null error counts as failure; the state still goes to
            // Idle, but listeners get no error call because there is no error object.
            if (error?.type() == MeetingErrorType.STATUS_OK && wrapper != null) {
                val rcvId = wrapper.rcvMeetingId()
                val joinOptions = JoinOptions.ControllerConnectUnmuted
                val minuteId = wrapper.meetingItemInfo()?.password()
                val userName = wrapper.meetingItemInfo()?.userName()

                joinMeeting(rcvId, joinOptions, minuteId, userName, wrapper.joinUrl())
            } else {
                error?.apply {
                    notifyMeetingStateError(this, meetingState, JoinPhase.SCHEDULING)
                }
                state.transitionTo(IdleState(), MeetingIdleMessage(MeetingTerminalReason.ERROR))
            }
        }

    }

    /**
     * Result of a join or rejoin request. OK moves to Ongoing. Waiting-for-host, password and
     * waiting-room errors move to Holding with that error type. Any other error is reported as a
     * JOINING error, ends in Idle with reason ERROR and is logged to LogInsight.
     */
    private inner class JoinMeetingCallback(
        private val meetingId: String
    ) : IJoinMeetingCallback() {

        override fun onJoinMeeting(info: XMeetingInfo, error: IMeetingError) {
            Logger.i(TAG, "(MeetingService.kt:304) onJoinMeeting join meeting ${info.meetingId}, error = ${error.type()}")

            if (error.type() == MeetingErrorType.STATUS_OK) {
                // The password is read from the current state (Joining or Holding) before the
                // transition replaces it.
                state.transitionTo(InMeetingState(),
                    MeetingOngoingMessage(info.meetingId, meetingState.getMeetingPassword(), SystemClock.elapsedRealtime()))
            } else if (error.type() == MeetingErrorType.TAP_WAITING_HOST_CONFERENCE
                || error.type() == MeetingErrorType.NEED_PASSWORD
                || isWaitingRoomError(error)
            ) {
                state.transitionTo(ErrorState(), HoldingMessage(meetingId, error.type()))
            } else {
                // Listeners are told before the move to Idle, so they receive the state that was
                // current when the join failed.
                notifyMeetingStateError(error, meetingState, JoinPhase.JOINING)
                state.transitionTo(IdleState(), MeetingIdleMessage(MeetingTerminalReason.ERROR))
                LogInsightManager.reportEnd(
                    MeetingActionEvent.JoinMeetingError,
                    "join meeting ${info.meetingId}, error: ${error.type()}"
                )
            }
        }
    }

    /**
     * One instance per controller, so hasEnteredMeeting starts false for each join, resume or
     * rejoin.
     */
    private inner class ActiveMeetingDelegate(
        private val meetingId: String
    ) : IActiveMeetingDelegate() {

        /**
         * Whether the meeting has been entered, set on [ActiveMeetingStatus.IN_MEETING],
         * [ActiveMeetingStatus.ENDED] and [ActiveMeetingStatus.ON_HOLD]. Decides whether an error
         * is reported as active or joining.
         */
        private var hasEnteredMeeting: Boolean = false

        /**
         * Maps controller statuses onto the state machine. CONNECTTING re-enters Joining and
         * copies the password and join URL from the current state. IN_MEETING restarts the Ongoing
         * start time. ENDED goes to Idle, and ON_HOLD only records that the meeting was entered.
         */
        override fun onMeetingStatusChange(meetingStatus: ActiveMeetingStatus) {
            Logger.i(TAG, "(MeetingService.kt:374) onMeetingStatusChange Meeting status change to: ${meetingStatus}")

            when (meetingStatus) {
                ActiveMeetingStatus.IDLE -> state.transitionTo(IdleState())
                ActiveMeetingStatus.CONNECTTING -> state.transitionTo(
                    ConnectingState(),
                    MeetingJoiningMessage(meetingId, meetingState.getMeetingPassword(), meetingState.getJoinUrl())
                )

                ActiveMeetingStatus.IN_MEETING -> {
                    state.transitionTo(
                        InMeetingState(),
                        MeetingOngoingMessage(meetingId, meetingState.getMeetingPassword(), SystemClock.elapsedRealtime())
                    )
                    hasEnteredMeeting = true
                }

                ActiveMeetingStatus.ENDED -> {
                    state.transitionTo(IdleState())
                    hasEnteredMeeting = true
                }

                ActiveMeetingStatus.ON_HOLD -> hasEnteredMeeting = true
                else -> {}
            }
        }

        /**
         * Being moved to the waiting room enters Holding and rejoins. The reason check stops a
         * second rejoin when Holding already carries that reason. Any other end goes to a plain
         * Idle().
         */
        override fun onMeetingEnded(error: IMeetingError, controller: IActiveMeetingUiController?) {
            Logger.i(TAG, "(MeetingService.kt:354) onMeetingEnded enter ${error.type()}")
            if (error.type() == MeetingErrorType.MOVED_TO_WAITING_ROOM) {
                if (meetingState.getHoldingReason() != MeetingErrorType.MOVED_TO_WAITING_ROOM) {
                    state.transitionTo(ErrorState(), HoldingMessage(meetingId, error.type()))
                    rejoinMeeting()
                }
            } else {
                state.transitionTo(IdleState())
            }
        }

        /**
         * Never changes the state. Null and OK errors are ignored, and holding-type errors are
         * only logged. All other errors go to listeners with the phase chosen by
         * hasEnteredMeeting.
         */
        override fun onError(error: IMeetingError?, p1: IActiveMeetingUiController?) {
            Logger.i(TAG, "(MeetingService.kt:403) onError ${error?.type()}")
            if (error == null || error.type() == MeetingErrorType.STATUS_OK) return
            if (error.type() == MeetingErrorType.TAP_WAITING_HOST_CONFERENCE
                ||
                error.type() == MeetingErrorType.NEED_PASSWORD
                ||
                isWaitingRoomError(error)
            ) {
                Logger.i(TAG, "(MeetingService.kt:411) onError Keep holding: ${error.type()}")
                // ignore the progress state, still keep holding
            } else {
                val source = if (hasEnteredMeeting) JoinPhase.ACTIVE else JoinPhase.JOINING
                notifyMeetingStateError(error, meetingState, source)
            }
        }

        override fun onMeetingRequirePassword(needPassword: Boolean, invalidPassword: Boolean) {
            Logger.i(TAG, "(MeetingService.kt:419) onMeetingRequirePassword need password = $needPassword, invalid password = $invalidPassword")

            // need password. Wrong password.
            if (needPassword && invalidPassword) {
                // Only a wrong password while already holding replaces the holding reason. For
                // example, holding on TAP_WAITING_HOST_CONFERENCE with needPassword and
                // invalidPassword both true becomes Holding with NEED_PASSWORD; any other
                // combination is ignored.
                if (state.buildMeetingState().status == MeetingStatus.HOLDING) {
                    // Keep holding state while replace the reason
                    state.transitionTo(
                        ErrorState(),
                        HoldingMessage(meetingId, MeetingErrorType.NEED_PASSWORD)
                    )
                }
            }
        }

        override fun onBreakoutRoomsEventChange(type: EBreakoutRoomsEventType?, error: IMeetingError?) {
            Logger.d(TAG, "(MeetingService.kt:433) onBreakoutRoomsEventChange ${type}, ${error?.type()}")
            // With an OK error, TRANSITION_BEGIN holds with BREAKOUT_ROOMS_TRANSITION and
            // TRANSITION_END returns to Ongoing with a new start time. An OK error with a null
            // type falls to the else branch and is also passed to listeners as ACTIVE, while a
            // null error is dropped.
            if (error?.type() == MeetingErrorType.STATUS_OK && type != null) {
                when (type) {
                    EBreakoutRoomsEventType.TRANSITION_BEGIN -> {
                        state.transitionTo(
                            ErrorState(),
                            HoldingMessage(meetingId, MeetingErrorType.BREAKOUT_ROOMS_TRANSITION)
                        )
                    }

                    EBreakoutRoomsEventType.TRANSITION_END -> {
                        state.transitionTo(
                            InMeetingState(),
                            MeetingOngoingMessage(meetingId, meetingState.getMeetingPassword(), SystemClock.elapsedRealtime())
                        )
                    }

                    else -> {}
                }
            } else {
                error?.apply {
                    notifyMeetingStateError(this, meetingState, JoinPhase.ACTIVE)
                }
            }
        }

        override fun onUpdate(controller: IActiveMeetingUiController) = Unit

        override fun onEndPlayWelcomePrompt() = Unit
    }

    /**
     * Inner so that enter() can call the service's setState. Equality and hash are defined by the
     * built public state, so two instances with equal built states count as the same state.
     */
    private abstract inner class MeetingState {

        /**
         * The message attach to this [MeetingState].
         */
        protected var request: MeetingMessage? = null
            /**
             * Only enter() and clearRequest() write the message.
             */
            private set

        /**
         * The function call immediately after enter to a [MeetingState].
         */
        open fun enter(request: MeetingMessage?) {
            // The message is set before setState so the new state can already build itself when
            // setState compares and notifies.
            this.request = request
            setState(this)
        }

        /**
         * The function call when exit to a [MeetingState].
         */
        open fun clearRequest() {
            request = null
        }

        /**
         * Use this function to transition the [state].
         */
        fun transitionTo(newState: MeetingState, request: MeetingMessage? = null) {
            Logger.i(TAG, "(MeetingService.kt:474) transitionTo Transit to ${newState.javaClass.simpleName} with message $request")
            // The new state is entered first, while this state still holds its message for
            // setState to build the old state; this state's message is cleared only after that.
            newState.enter(request)
            clearRequest()
        }

        /**
         * Build a [MeetingState4U] instance which will be exposes to feature.
         */
        abstract fun buildMeetingState(): MeetingState4U

        /**
         * Building either side may throw StateNotEnteredException when a state that needs a
         * message has none.
         */
        override fun equals(other: Any?): Boolean {
            if (other is MeetingState) {
                return other.buildMeetingState() == this.buildMeetingState()
            }
            // For anything that is not a MeetingState, this falls back to identity.
            return super.equals(other)
        }

        /**
         * Kept consistent with equals by hashing the same built state.
         */
        override fun hashCode(): Int {
            return this.buildMeetingState().hashCode()
        }
    }

    /**
     * With a MeetingIdleMessage, the terminal reason is carried over (for example ERROR after a
     * failed start or join); every other entry into Idle builds a plain Idle().
     */
    private inner class IdleState : MeetingState() {
        override fun buildMeetingState() =
            (request as? MeetingIdleMessage)?.let { MeetingState4U.Idle(it) } ?: MeetingState4U.Idle()
    }

    /**
     * Ignores any message and always builds the same incoming state.
     */
    private inner class IncomingState : MeetingState() {
        override fun buildMeetingState() = MeetingState4U.IncomingState
    }

    /**
     * Entered by startMeeting and left when StartMeetingCallback either joins or falls back to
     * Idle.
     */
    private inner class StartingState : MeetingState() {
        override fun buildMeetingState() = MeetingState4U.SchedulingState
    }

    /**
     * Needs a MeetingJoiningMessage; joinMeeting and the CONNECTTING status are the only entries
     * and both supply one.
     */
    private inner class ConnectingState : MeetingState() {
        override fun buildMeetingState() =
            MeetingState4U.Joining(request as? MeetingJoiningMessage ?: throw StateNotEnteredException())
    }

    /**
     * Needs a HoldingMessage, whose error type gives the holding reason read by onMeetingEnded and
     * onMeetingRequirePassword.
     */
    private inner class ErrorState : MeetingState() {
        override fun buildMeetingState() =
            MeetingState4U.Holding(request as? HoldingMessage ?: throw StateNotEnteredException())
    }

    /**
     * Needs a MeetingOngoingMessage, which carries the meeting ID, password and the
     * elapsedRealtime start time taken at entry.
     */
    private inner class InMeetingState : MeetingState() {
        override fun buildMeetingState() =
            MeetingState4U.Ongoing(request as? MeetingOngoingMessage ?: throw StateNotEnteredException())
    }
}
