/*
 * Drives the participant list screen for one meeting. Construction builds the meeting, list,
 * local-participant, operation, hardware and layout controllers for the given meeting id, attaches
 * delegate objects to them and asks for the first participant load. Meeting, list, participant and
 * device events all lead into refreshParticipantList, which works out the local role again and
 * sends the list model, device flags and waiting-room flag to the view. Public actions such as
 * mute all, allow join, moderator privilege, hang up and sharing go to the controllers with a
 * callback wrapped together with the view, and those callbacks report to the message view or
 * refresh the list. Callers must pair registerEventListener with unregisterEventListener.
 */
package com.ixlevan.rooms.controller.meeting.ui.participants

import com.selvedex.core.rcv.ActiveMeetingStatus
import com.selvedex.core.rcv.AllowJoinAction
import com.selvedex.core.rcv.AllowSharingAction
import com.selvedex.core.rcv.DataChangeType
import com.selvedex.core.rcv.DeviceType
import com.selvedex.core.rcv.EAudioSource
import com.selvedex.core.rcv.EBreakoutRoomsEventType
import com.selvedex.core.rcv.IActiveMeetingDelegate
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IHangupParticipantCallback
import com.selvedex.core.rcv.IHardwareDelegate
import com.selvedex.core.rcv.IHardwareInfo
import com.selvedex.core.rcv.IHardwareUiController
import com.selvedex.core.rcv.IMeetingAllowJoinCallback
import com.selvedex.core.rcv.IMeetingAllowSharingCallback
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IMeetingLayoutConfigDelegate
import com.selvedex.core.rcv.IMeetingLayoutConfigUiController
import com.selvedex.core.rcv.IMeetingMuteAllCallback
import com.selvedex.core.rcv.IMeetingMuteVideoAllCallback
import com.selvedex.core.rcv.IMeetingOperationDelegate
import com.selvedex.core.rcv.IMeetingOperationUiController
import com.selvedex.core.rcv.IModeratorPrivilegeCallback
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantDelegate
import com.selvedex.core.rcv.IParticipantListDelegate
import com.selvedex.core.rcv.IParticipantListUiController
import com.selvedex.core.rcv.IParticipantListViewModel
import com.selvedex.core.rcv.IParticipantUiController
import com.selvedex.core.rcv.IStopScreenSharingCallback
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.core.rcv.ModeratorPrivilegeAction
import com.selvedex.core.rcv.MuteAction
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.core.rcv.RcvEventName
import com.selvedex.core.rcv.VideoAction
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.connection2.ConnectionServiceLocator
import com.ixlevan.rooms.common.delegates.CallbackWrapper
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.loginsight.LogInsightActions
import com.ixlevan.rooms.common.meeting.event.MeetingEventObserver
import com.ixlevan.rooms.common.meeting.join.MeetingService
import com.ixlevan.rooms.common.pubnub.PubnubListener
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.meeting.participant.isAudioActive
import com.ixlevan.rooms.controller.meeting.participant.isVideoActive

/**
 * The init block sets every controller before any public method can run. If a controller comes
 * back null, each use goes through a safe call, so the matching actions do nothing.
 */
class ParticipantListPresenter(
    private val participantListView: ParticipantListView,
    private val participantMessageView: ParticipantMeetingEventListener,
    meetingId: String
) : MeetingEventObserver {

    /**
     * Set only in initActiveMeeting. The four child controllers are read from this one, so all of
     * them are null when it is null.
     */
    private var meetingUiController: IActiveMeetingUiController? = null
    private var participantListUiController: IParticipantListUiController? = null
    private var localParticipantUiController: IParticipantUiController? = null
    private var hardwareUiController: IHardwareUiController? = null
    private var layoutConfigUiController: IMeetingLayoutConfigUiController? = null
    private var meetingOperationUiController: IMeetingOperationUiController? = null
    /**
     * Written only in initActiveMeeting and never updated. Role checks elsewhere call resolveRole,
     * which reads the live participant.
     */
    private var isHost: Boolean = false
    /**
     * Captured once at init. refreshParticipantList reads the model from the controller each time
     * instead of using this field.
     */
    private var participantListViewModel: IParticipantListViewModel? = null

    private val meetingInfoProvider: MeetingService = ControllerServiceLocator.meetingService

    /**
     * A snapshot of the role at init, used only to seed ParticipantScreenTracker. Later refreshes
     * send a freshly resolved role.
     */
    private var role: ParticipantRole = ParticipantRole.PARTICIPANT

    /**
     * Lazy, so the object is built the first time initActiveMeeting touches it, after the
     * constructor parameters are already available.
     */
    private val activeMeetingDelegate: IActiveMeetingDelegate
            by lazy {
        object : IActiveMeetingDelegate() {
            override fun onMeetingEnded(
                meetingError: IMeetingError,
                meetingUiController: IActiveMeetingUiController?
            ) {
                Logger2.log(TAG, "(ParticipantInMeetingListPresenter.kt:70) onMeetingEnded " + "onMeetingEnded")
            }

            /**
             * A meeting update and a status change both cause a full list refresh, because role
             * and audio source can change with them.
             */
            override fun onUpdate(meetingUiController: IActiveMeetingUiController?) {
                refreshParticipantList()
            }

            override fun onMeetingStatusChange(status: ActiveMeetingStatus?) {
                refreshParticipantList()
                Logger2.log(TAG, "(ParticipantInMeetingListPresenter.kt:79) onMeetingStatusChange " + "onMeetingStatusChange")
            }

            override fun onError(
                meetingError: IMeetingError?,
                meetingUiController: IActiveMeetingUiController?
            ) {
                Logger2.log(TAG, "(ParticipantInMeetingListPresenter.kt:86) onError " + "onError")
            }

            override fun onMeetingRequirePassword(
                needsPassword: Boolean,
                invalidPassword: Boolean
            ) {
                val message = "needPassword:$needsPassword, invalidePassword:$invalidPassword"
                Logger2.log(TAG, "(ParticipantInMeetingListPresenter.kt:93) onMeetingRequirePassword " + message)
            }

            override fun onEndPlayWelcomePrompt() {
                // No-op
            }

            override fun onBreakoutRoomsEventChange(eventType: EBreakoutRoomsEventType?, error: IMeetingError?) {
                // No-op
            }
        }
    }

    /**
     * A null error counts as STATUS_OK. The list refreshes only on success, but the message view
     * is always told, with a failure flag. For example, a null error gives OK, which means a
     * refresh and then a flag of false.
     */
    private val muteAllCallback: IMeetingMuteAllCallback by lazy {
        object : IMeetingMuteAllCallback() {
            override fun onMeetingMuteAll(action: MuteAction, meetingError: IMeetingError?) {
                val errorType = meetingError?.type() ?: MeetingErrorType.STATUS_OK
                if (errorType == MeetingErrorType.STATUS_OK) {
                    refreshParticipantList()
                }
                participantMessageView.onMuteActionChanged(action, errorType != MeetingErrorType.STATUS_OK)
            }
        }
    }

    private val participantDelegate: IParticipantDelegate by lazy {
        object : IParticipantDelegate() {
            override fun onParticipantUpdate(p: IParticipant?) {
                refreshParticipantList()
            }
        }
    }

    /**
     * Only endChangeData and onListUpdate refresh. willChangeData and didChangeData only log, so
     * changes to single rows add up to one refresh when the change batch ends.
     */
    private val participantListDelegate: IParticipantListDelegate by lazy {
        object : IParticipantListDelegate() {
            override fun didChangeData(
                participant: IParticipant?,
                oldIndex: Long,
                changeType: DataChangeType?,
                newIndex: Long
            ) {
                Logger2.log(TAG, "(ParticipantInMeetingListPresenter.kt:151) didChangeData " + "didChangeData")
            }

            override fun endChangeData() {
                Logger2.log(TAG, "(ParticipantInMeetingListPresenter.kt:136) endChangeData " + "endChangeData")
                refreshParticipantList()
            }

            override fun onListUpdate() {
                Logger2.log(TAG, "(ParticipantInMeetingListPresenter.kt:141) onListUpdate " + "onListUpdate")
                refreshParticipantList()
            }

            override fun willChangeData() {
                Logger2.log(TAG, "(ParticipantInMeetingListPresenter.kt:132) willChangeData " + "willChangeData")
            }

            /**
             * Sends the breakout flag, the breakout room name (an empty string when it is null)
             * and the new active count to the view.
             */
            override fun onActiveCountChange(count: Int) {
                participantListView.showError(
                    meetingInfoProvider.isBreakoutRoom,
                    meetingInfoProvider.breakoutRoomName ?: "",
                    count
                )
            }

        }
    }

    private val hardwareDelegate: IHardwareDelegate by lazy {
        object : IHardwareDelegate() {
            /**
             * Only onActivatedDeviceChanged refreshes, because the list depends on which camera
             * and microphone are activated, as read in hasActivatedCamera and
             * hasActivatedMicrophone.
             */
            override fun onAvailableDevicesUpdated(type: DeviceType?, devices: ArrayList<IHardwareInfo>) {
                // No-op
            }

            override fun onDevicePropertiesUpdate(type: DeviceType?, property: String?, interfaceHardwareInfo: IHardwareInfo?) {
                // No-op
            }

            override fun onActivatedDeviceChanged(type: DeviceType, interfaceHardwareInfo: IHardwareInfo?) {
                Logger2.log(TAG, "(ParticipantInMeetingListPresenter.kt:167) onActivatedDeviceChanged " + type.toString())
                refreshParticipantList()
            }

            override fun onDeviceTestingStatusUpdate(type: DeviceType, wholeTestFlow: Boolean, passed: Boolean) {
                //no-op
            }

            override fun onSelfVolumeUpdate(type: DeviceType, volume: Float, isMuted: Boolean) {
                // no-op
            }

            override fun onVolumeUpdate(type: DeviceType?, volume: Float, isMuted: Boolean) {
                //no-op
            }

            override fun onRequestVolume(type: DeviceType) {
                // No-op
            }

            override fun onDeviceTestingDataUpdate(type: DeviceType?, pitch: Float) {
                //no-op
            }

            override fun onUpdateVolumeResult(type: DeviceType?, result: Boolean) {
                //no-op
            }

            override fun onSettingVolumeUpdate(type: DeviceType?, volume: Float) {
                //no-op
            }

            override fun onUpdateMuteStatus(meetingError: IMeetingError?) {
                //no-op
            }

        }
    }

    private val meetingOperationDelegate: IMeetingOperationDelegate by lazy {
        object : IMeetingOperationDelegate() {
            override fun onMeetingInfoUpdate(meetingOperationUiController: IMeetingOperationUiController?) {
                // A null controller gives true. updateSharingAllowed uses the same rule.
                val shouldEnable = meetingOperationUiController?.isMeetingAllowSharing ?: true
                participantListView.setLoading(shouldEnable)
            }
        }
    }

    private val allowJoinCallback by lazy {
        object : IMeetingAllowJoinCallback() {
            /**
             * Reports the action and whether it failed. The list is not refreshed here, because
             * allow-join state is not part of the list model.
             */
            override fun onMeetingAllowJoin(action: AllowJoinAction, meetingError: IMeetingError?) {
                val errorType = meetingError?.type() ?: MeetingErrorType.STATUS_OK
                participantMessageView.onAllowJoinChanged(action, errorType != MeetingErrorType.STATUS_OK)
            }
        }
    }

    private val stopScreenSharingCallback by lazy {
        object : IStopScreenSharingCallback() {
            override fun onStopScreenSharing(participantId: String?, meetingError: IMeetingError?) {
                // Only a failure is reported. A successful stop causes no reaction from this
                // callback.
                val errorType = meetingError?.type() ?: MeetingErrorType.STATUS_OK
                if (errorType != MeetingErrorType.STATUS_OK) {
                    participantMessageView.onMeetingEnded()
                }
            }
        }
    }

    private val moderatorPrivilegeCallback by lazy {
        object : IModeratorPrivilegeCallback() {
            override fun onModeratorPrivilege(participantId: String?,
                                              action: ModeratorPrivilegeAction?,
                                              meetingError: IMeetingError?) {
                // On success the list refreshes, because granting or revoking changes the role
                // shown. On failure the message view gets the action that was attempted.
                val errorType = meetingError?.type() ?: MeetingErrorType.STATUS_OK
                if (errorType == MeetingErrorType.STATUS_OK) {
                    refreshParticipantList()
                } else {
                    participantMessageView.onModeratorPrivilegeChanged(action)
                }
            }
        }
    }

    private val hangupParticipantCallback by lazy {
        object : IHangupParticipantCallback() {
            override fun onHangupParticipant(participantId: String?, meetingError: IMeetingError?) {
                // Only a failure reaches the message view. A successful hang-up shows up through
                // the list delegate events instead.
                val errorType = meetingError?.type() ?: MeetingErrorType.STATUS_OK
                if (errorType != MeetingErrorType.STATUS_OK) {
                    participantMessageView.onWaitingRoomEntered()
                }
            }
        }
    }

    private val muteVideoAllCallback by lazy {
        object : IMeetingMuteVideoAllCallback() {
            override fun onMeetingMuteVideoAll(action: VideoAction?, meetingError: IMeetingError?) {
                // Always reports, with a failure flag, and never refreshes the list.
                val errorType = meetingError?.type() ?: MeetingErrorType.STATUS_OK
                participantMessageView.onVideoActionChanged(action, errorType != MeetingErrorType.STATUS_OK)
            }
        }
    }

    /**
     * Not lazy, and declared above the init block. Property initializers run in order before init,
     * so it is already set when initActiveMeeting passes it to
     * createMeetingLayoutConfigUiController. Moving it below the init block would pass null.
     */
    private val layoutConfigDelegate = object : IMeetingLayoutConfigDelegate() {

        override fun onLayoutViewUpdate(
            isGallery: Boolean,
            iMeetingLayoutConfigUiController: IMeetingLayoutConfigUiController?
        ) {
            // no-op
        }

        override fun onShowAllParticipantsChanged(
            isShowAllParticipants: Boolean,
            uiController: IMeetingLayoutConfigUiController?
        ) {
            // Also called directly by loadShowAllParticipants with a null controller, so it must
            // not depend on its second argument.
            Logger2.log(TAG, "(ParticipantInMeetingListPresenter.kt:312) onShowAllParticipantsChanged " + "isShowAllParticipants: $isShowAllParticipants")
            participantMessageView.onLockStateChanged(isShowAllParticipants)
        }

        override fun onSelectMeetingLayoutError(
            iMeetingLayoutConfigUiController: IMeetingLayoutConfigUiController?,
            iMeetingError: IMeetingError?
        ) {
            // no-op
        }

        override fun onSelectShowAllParticipantsError(
            iMeetingLayoutConfigUiController: IMeetingLayoutConfigUiController?,
            iMeetingError: IMeetingError?
        ) {
            Logger2.log(TAG, "(ParticipantInMeetingListPresenter.kt:301) onSelectShowAllParticipantsError " + "meetingError: $iMeetingError")
            // Forwards the error type only when an error object is present.
            iMeetingError?.let { participantMessageView.onMeetingError(it.type()) }
        }

        override fun onChangeThumbnailError(
            iMeetingLayoutConfigUiController: IMeetingLayoutConfigUiController?,
            iMeetingError: IMeetingError?
        ) {
            // no-op
        }

        override fun onLayoutStatusUpdate(
            iMeetingLayoutConfigUiController: IMeetingLayoutConfigUiController?,
            isSuccess: Boolean
        ) {
            // no-op
        }
    }

    private val allowSharingCallback by lazy {
        object : IMeetingAllowSharingCallback() {
            /**
             * Forwards the action and error every time, whatever the error type.
             */
            override fun onMeetingAllowSharing(action: AllowSharingAction, meetingError: IMeetingError) {
                participantMessageView.onSharingActionFailed(action, meetingError)
            }
        }
    }

    private val screenSharingListener: PubnubListener by lazy {
        object : PubnubListener {
            /**
             * While the controller is down, the list is hidden, any dialog is dismissed, the four
             * lock, clear-lock, settings-lock and leave actions are deselected, and allow-join is
             * set to true.
             */
            override fun onControllerDown(event: RcvEvent) {
                participantListView.setListHidden(true)
                participantListView.dismissDialog()
                participantListView.updateSelection(false, intArrayOf(
                    R.id.usersListLock,
                    R.id.usersListClearLock,
                    R.id.settingsLockAction,
                    R.id.usersListLeave))
                participantListView.setAllowJoin(true)
            }

            override fun onRecover(event: RcvEvent) {
                // Reverses the list-hidden and allow-join changes from onControllerDown, then
                // sends the view a freshly resolved role.
                participantListView.setListHidden(false)
                participantListView.setAllowJoin(false)
                participantListView.updateMeetingRole(resolveRole(), isBreakoutRoom())
            }

            override fun onHostDown(event: RcvEvent) {
                // no-op
            }
        }
    }

    /**
     * Runs after every property initializer above it, so the delegates and layoutConfigDelegate
     * exist when initActiveMeeting uses them.
     */
    init {
        initActiveMeeting(meetingId)
    }

    override fun onEvent(event: RcvEvent) {
        // Lock and unlock events are handled alike. The action comes from the controller's current
        // allow-join state, not from which event arrived.
        when (event.name) {
            RcvEventName.ACTIVECALL_CONFERENCE_IS_LOCKED,
            RcvEventName.ACTIVECALL_CONFERENCE_IS_UNLOCKED -> {
                participantMessageView.onAllowJoinChanged(
                    action = if (isMeetingAllowJoin()) AllowJoinAction.ENABLE else AllowJoinAction.DISABLE,
                    isDownCall = false,
                    fromEvent = true)
            }
            else -> {
                // no-op
            }
        }
    }

    /**
     * Order matters. The meeting controller comes first, because the list, local-participant and
     * operation controllers are taken from it. Delegates are attached before loadParticipants, so
     * any list callbacks the load produces find them in place. Role and host status are read last.
     */
    private fun initActiveMeeting(meetingId: String) {
        meetingUiController = RoomsUiControllers.createActiveMeetingUiControllerWithDelegate(
            meetingId, activeMeetingDelegate, participantListView)
        participantListUiController = meetingUiController?.participantListUiController
        localParticipantUiController = meetingUiController?.localParticipantUiController
        meetingOperationUiController = meetingUiController?.meetingOperationUiController

        hardwareUiController = RoomsUiControllers.createHardwareUiController(hardwareDelegate, participantListView)
        layoutConfigUiController = RoomsUiControllers.createMeetingLayoutConfigUiController(layoutConfigDelegate, participantListView)
        Logger2.log(TAG, "(ParticipantInMeetingListPresenter.kt:414) initActiveMeeting " + "initialized in participant list")

        // Each delegate is registered through DelegateProxyFactory together with the view.
        // setDelegate replaces the delegate, while the local participant controller uses
        // addDelegate.
        meetingUiController?.setDelegate(DelegateProxyFactory.wrapActiveMeetingDelegate(activeMeetingDelegate, participantListView))
        participantListUiController?.setDelegate(DelegateProxyFactory.wrapParticipantListDelegate(participantListDelegate, participantListView))
        localParticipantUiController?.addDelegate(DelegateProxyFactory.wrapParticipantDelegate(participantDelegate, participantListView))
        meetingOperationUiController?.setDelegate(DelegateProxyFactory.wrapMeetingOperationDelegate(meetingOperationDelegate, participantListView))
        participantListViewModel = participantListUiController?.participantListViewModel
        // Asks for the initial participant load. Later list changes arrive through
        // participantListDelegate.
        participantListUiController?.loadParticipants("")
        role = resolveRole()
        isHost = localParticipantUiController?.participant?.isHost ?: false
        ParticipantScreenTracker.setMeetingRole(role)
    }

    /**
     * The second argument is the negation of blockUmute. For example, with the default blockUmute
     * = false the controller receives muteAll and true, and with blockUmute = true it receives
     * false.
     */
    fun setMeetingMuteAll(muteAll: Boolean, blockUmute: Boolean = false) {
        meetingOperationUiController?.setMeetingMuteAllStatus(
            muteAll,
            !blockUmute,
            CallbackWrapper.wrapMeetingMuteAllCallback(muteAllCallback, participantListView)
        )
    }

    fun toggleShowAllParticipants() {
        Logger2.log(TAG, "(ParticipantInMeetingListPresenter.kt:454) toggleShowAllParticipants " + "isShowAllParticipants: ${getShowAllParticipants()}")
        // Asks for the opposite of the current value, and asks for true when no value is known.
        // For example, a current value of true requests false and takes the else branch for
        // tracking.
        val showAllParticipants = getShowAllParticipants()?.not() ?: true
        layoutConfigUiController?.setShowAllParticipants(showAllParticipants)
        if (showAllParticipants) {
            ParticipantScreenTracker.trackShowVideoParticipantsOnly()
            LogInsightActions.instance.logShowVideoOnly()
        } else {
            ParticipantScreenTracker.trackShowAllParticipants()
            LogInsightActions.instance.logShowAllParticipants()
        }
    }

    fun loadShowAllParticipants() {
        Logger2.log(TAG, "(ParticipantInMeetingListPresenter.kt:469) loadShowAllParticipants " + "isShowAllParticipants: ${getShowAllParticipants()}")
        // Sends the stored value, or true when none is known, through the layout delegate so the
        // message view matches the controller. Then it sends the current role to the list view.
        getShowAllParticipants()?.let {
            layoutConfigDelegate.onShowAllParticipantsChanged(it, null)
        } ?: layoutConfigDelegate.onShowAllParticipantsChanged(true, null)
        participantListView.updateMeetingRole(resolveRole(), isBreakoutRoom())
    }

    fun updateSharingAllowed() {
        // Reads the controller's sharing flag, true when there is no controller, and passes it to
        // the view's setLoading.
        val shouldEnable = meetingOperationUiController?.isMeetingAllowSharing ?: true
        participantListView.setLoading(shouldEnable)
    }

    fun registerEventListener() {
        // Adds the same lazily created listener instance that unregisterEventListener removes, so
        // the two calls match.
        ConnectionServiceLocator.connectionPubnubService.addListener(screenSharingListener)
    }

    fun toggleMeetingAllowJoin() {
        // Tracking is chosen from the state before the call. When joining is allowed, the lock
        // events are logged and false is sent. When there is no operation controller,
        // isMeetingAllowJoin gives false, so the unlock events are logged, but the safe call skips
        // the request.
        if (!isJoinDisabled()) {
            ParticipantScreenTracker.trackLockMeeting()
            LogInsightActions.instance.logLockMeeting()
        } else {
            ParticipantScreenTracker.trackUnlockMeeting()
            LogInsightActions.instance.logUnlockMeeting()
        }
        meetingOperationUiController?.setMeetingAllowJoin(
            !isMeetingAllowJoin(),
            CallbackWrapper.wrapMeetingAllowJoinCallback(allowJoinCallback, participantListView))

    }

    fun updateAllowJoinAction() {
        // The same mapping as onEvent: the current allow-join state becomes ENABLE or DISABLE,
        // marked as coming from an event.
        participantMessageView.onAllowJoinChanged(
            action = if (isMeetingAllowJoin()) AllowJoinAction.ENABLE else AllowJoinAction.DISABLE,
            isDownCall = false,
            fromEvent = true)
    }

    /**
     * Host is checked before moderator, so a participant flagged as both resolves to HOST. Any
     * null link in the chain falls through to PARTICIPANT.
     */
    private fun resolveRole(): ParticipantRole =
        when {
            meetingUiController?.localParticipantUiController?.participant?.isHost == true ->
                ParticipantRole.HOST
            meetingUiController?.localParticipantUiController?.participant?.isModerator == true ->
                ParticipantRole.MODERATOR
            else -> ParticipantRole.PARTICIPANT
        }

    private fun isHostOrModerator(): Boolean =
        resolveRole() == ParticipantRole.HOST || resolveRole() == ParticipantRole.MODERATOR

    /**
     * isActive true means the click mutes, so setAudioMuteStatus(isActive) gets true. The local
     * participant is handled through localParticipantUiController. A remote participant is changed
     * only when the local role is host or moderator, and otherwise nothing happens.
     */
    fun toggleParticipantAudio(participant: IParticipant) {
        meetingUiController?.getParticipantUiController(participant.modelId)?.let { controller ->
            val isActive = participant.isAudioActive
            // This guard blocks only the unmute direction. Muting yourself is always passed
            // through.
            if (participant.isMe && !isActive && !controller.participant.isAllowUmuteAudio) {
                // Local participant is not allowed to unmute own audio.
                participantMessageView.onMeetingStarted()
                return
            }

            if (participant.isMe) {
                localParticipantUiController?.setAudioMuteStatus(isActive)
                ParticipantScreenTracker.trackAudioControl(isActive)
            } else if (isHostOrModerator()) {
                controller.setAudioMuteStatus(isActive)
            }
        }
    }

    /**
     * Works like toggleParticipantAudio, for video. A remote change needs the host or moderator
     * role, and isActive true sends a mute request.
     */
    fun toggleParticipantVideo(participant: IParticipant) {
        meetingUiController?.getParticipantUiController(participant.modelId)?.let { controller ->
            val isActive = participant.isVideoActive
            if (participant.isMe && !isActive && !controller.participant.isAllowUmuteVideo) {
                // Local participant is not allowed to unmute own video.
                participantMessageView.onMeetingReconnected()
                return
            }
            if (participant.isMe) {
                localParticipantUiController?.setVideoMuteStatus(isActive)
                ParticipantScreenTracker.trackVideoControl(isActive)
            } else if (isHostOrModerator()) {
                controller.setVideoMuteStatus(isActive)
            }
        }
    }

    fun stopParticipantScreenSharing(participant: IParticipant) {
        // Does nothing when the participant has no controller under its modelId. The result
        // arrives in stopScreenSharingCallback.
        meetingUiController?.getParticipantUiController(participant.modelId)?.let { controller ->
            controller.stopScreenSharing(
                CallbackWrapper.wrapStopScreenSharingCallback(stopScreenSharingCallback, participantListView))
        }
    }

    fun setParticipantModeratorPrivilege(participant: IParticipant, grant: Boolean) {
        // grant true maps to GRANT and false to REVOKE. The result arrives in
        // moderatorPrivilegeCallback.
        meetingUiController?.getParticipantUiController(participant.modelId)?.let { controller ->
            controller.setModeratorPrivilege(
                if (grant) ModeratorPrivilegeAction.GRANT
                else ModeratorPrivilegeAction.REVOKE,
                CallbackWrapper.wrapModeratorPrivilegeCallback(moderatorPrivilegeCallback, participantListView))
        }
    }

    fun hangupParticipant(participant: IParticipant) {
        // The result arrives in hangupParticipantCallback, which reports only failures.
        meetingUiController?.getParticipantUiController(participant.modelId)?.let { controller ->
            controller.hangupParticipant(
                CallbackWrapper.wrapHangupParticipantCallback(hangupParticipantCallback, participantListView))
        }
    }

    fun setMeetingAllowSharing(allowSharing: Boolean) {
        // The result is always forwarded to the message view through allowSharingCallback.
        meetingOperationUiController?.setMeetingAllowSharing(
            allowSharing,
            CallbackWrapper.wrapMeetingAllowSharingCallback(allowSharingCallback, participantListView))
    }

    fun setMeetingMuteVideoAll(muteVideo: Boolean, blockVideo: Boolean) {
        // blockVideo is passed as it is, unlike setMeetingMuteAll, which negates its block flag.
        meetingOperationUiController?.setMeetingMuteVideoAllStatus(
            muteVideo,
            blockVideo,
            CallbackWrapper.wrapMeetingMuteVideoAllCallback(muteVideoAllCallback, participantListView))
    }

    /**
     * Resolves the role anew for the tracker, the role header and the list, so all three reflect
     * the participant state at call time. The view model comes straight from the list controller
     * and is null when that controller is missing.
     */
    private fun refreshParticipantList() {
        ParticipantScreenTracker.setMeetingRole(resolveRole())
        participantListView.updateMeetingRole(resolveRole(), isBreakoutRoom())
        participantListView.updateParticipantList(
            participantListUiController?.participantListViewModel,
            hasActivatedCamera(),
            hasActivatedMicrophone(),
            isInternetAudio(),
            isWaitingRoomEnabled(),
            resolveRole()
        )
    }

    fun unregisterEventListener() {
        // Removes the instance that registerEventListener added, so the view no longer gets
        // controller-down and recover changes.
        ConnectionServiceLocator.connectionPubnubService.removeListener(screenSharingListener)
    }

    private fun isMeetingAllowJoin(): Boolean {
        // With no operation controller, joining counts as not allowed.
        return meetingOperationUiController?.isMeetingAllowJoin ?: false
    }

    private fun isJoinDisabled(): Boolean {
        return isMeetingAllowJoin().not()
    }

    private fun hasActivatedCamera(): Boolean {
        // The camera counts as active whenever the hardware controller reports any activated
        // camera device. It is false when there is no hardware controller.
        return hardwareUiController?.getActivatedDevice(DeviceType.CAMERA) != null
    }

    private fun hasActivatedMicrophone(): Boolean {
        return hardwareUiController?.getActivatedDevice(DeviceType.MICROPHONE) != null
    }

    private fun isInternetAudio(): Boolean {
        // True only when the meeting's audio source is INTERNET_AUDIO. It is false when there is
        // no meeting controller.
        return  meetingUiController?.audioSource == EAudioSource.INTERNET_AUDIO
    }

    private fun getShowAllParticipants(): Boolean? {
        // Null when the layout controller or its view model is missing. Callers treat null as
        // true.
        return layoutConfigUiController?.viewModel?.isShowAllParticipants
    }

    private fun isWaitingRoomEnabled(): Boolean {
        // With no meeting or local participant controller, the waiting room counts as disabled.
        return meetingUiController?.localParticipantUiController?.isMeetingEnableWaitingRoom ?: false
    }

    private fun isBreakoutRoom(): Boolean {
        // Read from the meeting service on every call rather than cached.
        return meetingInfoProvider.isBreakoutRoom
    }

    companion object {
        private const val TAG = "ParticipantListPresenter"
    }
}
