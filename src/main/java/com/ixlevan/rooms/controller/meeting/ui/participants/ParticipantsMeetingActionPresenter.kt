/*
 * Connects the participants action UI to the meeting SDK by creating or dropping controllers as
 * the meeting state changes, and forwards SDK callbacks to the view. loadParticipants is the entry
 * point. JOINING binds the controllers on the main scope, ONGOING binds only if none is held yet,
 * and HOLDING drops them. Binding registers a participant-list delegate, a local-participant
 * delegate and a chat-bubble delegate, each wrapped with the view as the alive check, then
 * requests the list load. admitFromWaitingRoom only acts once a controller is bound, and its
 * result comes back through waitingRoomCallback.
 */
package com.ixlevan.rooms.controller.meeting.ui.participants

import com.selvedex.core.rcv.ChatMessage
import com.selvedex.core.rcv.DataChangeType
import com.selvedex.core.rcv.EUpdateWaitingRoomStatusErrorType
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IInMeetingBubbleDelegate
import com.selvedex.core.rcv.IInMeetingChatBubbleUiController
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantDelegate
import com.selvedex.core.rcv.IParticipantListDelegate
import com.selvedex.core.rcv.IUpdateWaitingRoomStatusCallback
import com.selvedex.uikit.base.AliveCheckable
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.delegates.CallbackWrapper
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.common.meeting3.getMeetingId
import com.ixlevan.rooms.controller.meeting.participant.isHostOrModerator
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class ParticipantsMeetingActionPresenter(
    val view: ParticipantMeetingActionListener
) {
    companion object {
        private const val TAG = "ParticipantsMeetingAction"
    }

    /**
     * Coroutines launched here run on the main dispatcher. Only JOINING binding uses this scope.
     */
    private val scope = MainScope()

    /**
     * Starts empty and is overwritten only when bindController gets a non-null id from the state.
     * The chat bubble controller is created with this value.
     */
    private var meetingId = ""

    // Attendee list and basic controller
    private var activeMeetingController: IActiveMeetingUiController? = null
    /**
     * Kept alongside the active controller and dropped with it on HOLDING.
     */
    private var chatBubbleController: IInMeetingChatBubbleUiController? = null

    /**
     * Created lazily on the first bind, then reused as the same instance on every later bind.
     */
    private val participantDelegateLazy = lazy {
        object : IParticipantDelegate() {
            override fun onParticipantUpdate(participant: IParticipant) {
                val message = "participant.isHostOrModerator: ${participant.isHostOrModerator}"
                Logger2.info(TAG, "(ParticipantsMeetingActionPresenter.kt:29) onParticipantUpdate $message")

                // The delegate is added to the local participant controller, so this fires for the
                // local user. Losing host or moderator status, for example by revocation, makes
                // the view show its number badge.
                if (!participant.isHostOrModerator) {
                    Logger2.info(TAG, "(ParticipantsMeetingActionPresenter.kt:31) onParticipantUpdate moderator be revoked")
                    view.showNumberBadge()
                }
            }
        }
    }

    private val waitingRoomCallback = object : IUpdateWaitingRoomStatusCallback() {
        override fun onWaitingRoomStatusUpdated(status: EUpdateWaitingRoomStatusErrorType?) {
            val message = "status: $status"
            Logger2.info(TAG, "(ParticipantsMeetingActionPresenter.kt:40) onWaitingRoomStatusUpdated $message")
            // Only NON_ERROR clears the badge. Every other value, including null, shows the error
            // dialog.
            if (status == EUpdateWaitingRoomStatusErrorType.NON_ERROR) {
                view.resetBadge()
            } else {
                view.showErrorDialog()
            }
        }
    }

    private val inMeetingBubbleDelegate = object : IInMeetingBubbleDelegate() {
        override fun onMessage(message: ChatMessage?) {
            val log = "message: $message"
            Logger2.info(TAG, "(ParticipantsMeetingActionPresenter.kt:51) onMessage $log")
        }

        // Passes the waiting count and the possibly null display name straight to the view's
        // popup.
        override fun onWaitingRoomBubble(waitingRoomTotalCount: Int, bubbleDisplayName: String?) {
            val log = "waitingRoomTotalCount: $waitingRoomTotalCount, displayName:$bubbleDisplayName"
            Logger2.info(TAG, "(ParticipantsMeetingActionPresenter.kt:55) onWaitingRoomBubble $log")

            view.showWaitingRoomPopup(waitingRoomTotalCount, bubbleDisplayName)
        }
    }

    /**
     * Only onActiveCountChange does anything, pushing the active participant count to the view.
     * The change and list-update callbacks are empty.
     */
    private val participantListDelegate: IParticipantListDelegate = object : IParticipantListDelegate() {
        override fun onActiveCountChange(count: Int) {
            view.showParticipantsCount(count)
        }

        override fun willChangeData() {
        }

        override fun didChangeData(participant: IParticipant?, position: Long, dataChangeType: DataChangeType?, count: Long) {
        }

        override fun endChangeData() {
        }

        override fun onListUpdate() {
        }
    }

    fun loadParticipants(meetingState: MeetingState){
        val message = "MeetingState: $meetingState"
        Logger2.info(TAG, "(ParticipantsMeetingActionPresenter.kt:85) loadParticipants $message")

        when(meetingState.status){
            MeetingStatus.JOINING -> {
                // The bind is posted to the main dispatcher, so it runs after this call returns
                // rather than inline.
                scope.launch {
                    bindController(meetingState)
                }
            }
            MeetingStatus.HOLDING -> {
                clearControllers()
            }
            MeetingStatus.ONGOING -> {
                // Binds only when nothing is held. If a JOINING bind already set the controller,
                // ONGOING does not register the delegates a second time.
                if(activeMeetingController == null) {
                    bindController(meetingState)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Does nothing while no controller is bound. The view is cast to AliveCheckable, so the view
     * must implement it or the cast throws.
     */
    fun admitFromWaitingRoom(){
        val callback = CallbackWrapper.wrapUpdateWaitingRoomStatusCallback(
                waitingRoomCallback, view as AliveCheckable?)
        activeMeetingController?.admit2MeetingFromWaitingRoom(callback)
    }

    /**
     * Drops only the references. A later JOINING or ONGOING state binds fresh controllers.
     */
    private fun clearControllers() {
        activeMeetingController = null
        chatBubbleController = null
    }

    private fun bindController(meetingState: MeetingState) {
        val mid = meetingState.getMeetingId()

        // With no id nothing is bound and the controller stays null, so a later ONGOING state
        // tries again.
        if (mid != null) {
            meetingId = mid
            val activeMeetingController = RoomsUiControllers
                    .createActiveMeetingUiControllerWithDelegate(mid, null, view as AliveCheckable?)
            // If the factory returns null, meetingId is already updated but no controller is
            // stored.
            if (activeMeetingController != null) {
                // The list delegate is set, replacing any earlier one, while the local participant
                // delegate is added.
                activeMeetingController.getParticipantListUiController()?.setDelegate(
                        DelegateProxyFactory.wrapParticipantListDelegate(participantListDelegate, view as AliveCheckable))
                activeMeetingController
                 .getLocalParticipantUiController()
                 .addDelegate(DelegateProxyFactory.wrapParticipantDelegate(getParticipantDelegate(), view as AliveCheckable?))

                // Stored only after its delegates are registered, which is what makes the ONGOING
                // null check meaningful.
                this.activeMeetingController = activeMeetingController

                chatBubbleController = RoomsUiControllers.createInMeetingChatBubbleUiController(
                        meetingId, DelegateProxyFactory.wrapInMeetingBubbleDelegate(inMeetingBubbleDelegate, view as AliveCheckable?))

                // Loading is requested last, after the list delegate is attached, so the callbacks
                // it triggers reach the presenter.
                activeMeetingController.getParticipantListUiController()?.loadParticipants("")
            }
        }
    }

    private fun getParticipantDelegate(): IParticipantDelegate {
        return participantDelegateLazy.value
    }

}
