/*
 * Decides what the meeting title widget shows. Meeting state changes and lock or unlock events
 * both lead to updateTitle. updateTitle reads the controller that initMeeting creates and sends
 * the view a formatted meeting id, a breakout room name or the default title. Until initMeeting
 * succeeds, every update falls back to the default title.
 */
package com.ixlevan.rooms.controller.meeting.ui.meetingtitle

import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.core.rcv.RcvEventName
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.meeting.event.MeetingEventObserver
import com.ixlevan.rooms.common.meeting.join.MeetingService
import com.ixlevan.rooms.common.role.TextSpanUtil
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.call.ControllerServiceLocator

class MeetingTitlePresenter(private val titleView: MeetingTitleView) : MeetingEventObserver {

    companion object {
        private const val TAG = "MeetingTitlePresenter"
    }

    private var activeMeetingController: IActiveMeetingUiController? = null
    private val meetingManager: MeetingService = ControllerServiceLocator.meetingService

    /**
     * No controller exists yet, so construction always puts the default title and no icons on the
     * view.
     */
    init {
        updateTitle()
    }

    override fun onEvent(event: RcvEvent) {
        when (event.name) {
            // Both events re-read the controller, so the invite flag follows isMeetingAllowJoin as
            // it stands after the change.
            RcvEventName.ACTIVECALL_CONFERENCE_IS_LOCKED,
            RcvEventName.ACTIVECALL_CONFERENCE_IS_UNLOCKED -> {
                updateTitle()
            }
            else -> {
                //ignore
            }
        }
    }

    fun initMeeting(meetingId: String) {
        activeMeetingController = RoomsUiControllers.createActiveMeetingUiController(meetingId)
        // A failed creation calls the view's showDefaultTitle, not this class's private method of
        // the same name.
        if (activeMeetingController == null) {
            Logger2.error(TAG, "(MeetingTitlePresenter.kt:43) initMeeting activeMeetingUiController == null")
            titleView.showDefaultTitle()
        }
    }

    fun onStateChanged(state: MeetingState) {
        when (state) {
            is MeetingState.Ongoing -> {
                // The controller is created only while none is held; later Ongoing states just
                // refresh the title.
                if (activeMeetingController == null) {
                    initMeeting(state.message.meetingId)
                }
                updateTitle()
            }
            is MeetingState.Joining, is MeetingState.SchedulingState -> {
                showDefaultTitle()
            }
            else -> {}
        }
    }

    private fun updateTitle() {
        // Stays null unless both the controller and its meetingId are present, and that null is
        // what selects the default-title fallback below.
        var meetingId: String? = null
        activeMeetingController?.let { amc ->
            amc.meetingId?.let { id ->
                meetingId = id
                val meetingOperationUiController = amc.meetingOperationUiController
                // A missing operation controller counts as not allowing join. Null or false gives
                // hideInvite = true, and true gives false.
                val hideInvite = !(meetingOperationUiController?.isMeetingAllowJoin
                    ?: false)

                updateMeetingTitle(id, hideInvite)
            }
        }
        if (meetingId == null) {
            showDefaultTitle()
        }
    }

    private fun updateMeetingTitle(meetingId: String, hideInvite: Boolean) {
        // Breakout rooms show their name with neither icon, whatever hideInvite is; a missing name
        // shows an empty title.
        if (meetingManager.isBreakoutRoom) {
            titleView.setTitle(meetingManager.breakoutRoomName ?: "")
            titleView.setControls(hideInvite = false, canEdit = false)
        } else {
            titleView.setFormattedMeetingId(TextSpanUtil.formatMeetingId(meetingId))
            titleView.setControls(hideInvite = hideInvite, canEdit = true)
        }
    }

    private fun showDefaultTitle() {
        titleView.setTitleRes(R.string.meetingTitleDefault)
        titleView.setControls(hideInvite = false, canEdit = false)
    }
}
