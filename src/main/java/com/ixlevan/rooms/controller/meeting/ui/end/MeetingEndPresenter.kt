/*
 * Drives what happens when the user asks to leave: show a leave dialog, end the meeting for
 * everyone, leave, or return to the main room, with an assign-moderator dialog first when one is
 * needed. A pubnub listener is registered in init and stays attached until unregisterListener is
 * called. initMeeting must run before any host or moderator check can be true, because
 * onLeaveRequested leaves at once while no UI controller exists. The view shows the dialogs and
 * reports each choice back through the on… methods.
 */
package com.ixlevan.rooms.controller.meeting.ui.end

import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.pubnub.PubnubListener
import com.ixlevan.rooms.common.connection2.ConnectionServiceLocator
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.meeting.participant.isHostOrModerator
import com.ixlevan.rooms.controller.meeting.ui.MeetingEventTracker

class MeetingEndPresenter(private val view: MeetingEndView) {
    companion object Factory

    /**
     * Null until initMeeting runs, and while null isHostOrModerator is false and the
     * needAssignModeratorBeforeLeave checks fail, so no dialog is shown.
     */
    private var activeMeetingUiController: IActiveMeetingUiController? = null
    private val meetingController = ControllerServiceLocator.meetingService
    // Decides what happens after the assign-moderator dialog: return to main room or leave
    private var pendingEndMeeting = false
    /**
     * Set by a controller-down event and cleared by a recover event; while it is true,
     * leaveMeeting and endOrLeaveMeeting skip the assign-moderator dialog even when it was
     * requested.
     */
    private var moderatorAssigned = false

    /**
     * Re-read on every access: true while in a breakout room, where leaving offers a return to the main room.
     */
    private val isControllerHost: Boolean
        get() = meetingController.isBreakoutRoom

    /**
     * onControllerDown also calls showAssignModeratorRequired, which in MeetingEndViewController
     * only acts while the assign dialog is showing.
     */
    private val meetingListener = object : PubnubListener {
        override fun onControllerDown(event: RcvEvent) {
            moderatorAssigned = true
            view.showAssignModeratorRequired()
        }

        override fun onRecover(event: RcvEvent) {
            moderatorAssigned = false
        }

        override fun onHostDown(event: RcvEvent) {
        }
    }

    init {
        ConnectionServiceLocator.connectionPubnubService.addListener(meetingListener)
    }

    /**
     * Falls back to false when the UI controller, the local participant controller or the
     * participant is missing.
     */
    private val isHostOrModerator: Boolean
        get() = activeMeetingUiController?.localParticipantUiController?.participant?.isHostOrModerator ?: false

    /**
     * Replaces any earlier UI controller, so later role checks use the most recent meeting id.
     */
    fun initMeeting(meetingId: String) {
        activeMeetingUiController = RoomsUiControllers.createActiveMeetingUiController(meetingId)
        Logger2.info("MeetingEndPresenter", "(MeetingEndPresenter.kt:46) initMeeting initialized,id = $meetingId, ${activeMeetingUiController != null}")
    }

    /**
     * With no UI controller, records a waiting-for-host leave and leaves at once.
     */
    fun onLeaveRequested() {
        if (activeMeetingUiController == null) {
            MeetingEventTracker.trackWaitingForHostLeave()
            leaveMeeting()
            return
        }
        // The dialog's asHost flag comes only from isControllerHost, so a plain participant in a
        // breakout room still sees the dialog, with asHost true.
        if (isHostOrModerator || isControllerHost) {
            view.showLeaveMeetingDialog(isControllerHost)
        } else {
            leaveMeeting()
        }
    }

    /**
     * Checks the role again when the end is confirmed, so someone who is no longer host or
     * moderator gets a plain leave instead.
     */
    private fun endMeeting() {
        Logger2.info("MeetingEndPresenter", "(MeetingEndPresenter.kt:67) endMeeting UI triggers end meeting, isHostOrModerator: $isHostOrModerator")
        if (isHostOrModerator) {
            ControllerServiceLocator.meetingService.endMeeting()
            view.exitMeeting()
        } else {
            leaveMeeting()
        }
    }

    /**
     * When the dialog opens, its dismissal calls back here with the default false, so the second
     * pass leaves without asking again.
     */
    fun leaveMeeting(assignModerator: Boolean = false) {
        val needAssignModerator = assignModerator && activeMeetingUiController?.needAssignModeratorBeforeLeave() == true && !moderatorAssigned
        if (needAssignModerator) {
            view.showAssignModeratorDialog()
            return
        }
        Logger2.info("MeetingEndPresenter", "(MeetingEndPresenter.kt:82) leaveMeeting UI triggers leave meeting.")
        ControllerServiceLocator.meetingService.leaveMeetingWithAction(assignModerator)
        view.exitMeeting()
    }

    /**
     * Uses the same gate as leaveMeeting, but on success it returns to the main room and does not
     * call exitMeeting.
     */
    private fun endOrLeaveMeeting(assignModerator: Boolean = false) {
        val needAssignModerator = assignModerator && activeMeetingUiController?.needAssignModeratorBeforeLeave() == true && !moderatorAssigned
        if (needAssignModerator) {
            view.showAssignModeratorDialog()
            return
        }
        meetingController.returnToMainRoom()
    }

    /**
     * pendingEndMeeting tells which confirmation opened the assign dialog, and the follow-up call
     * uses assignModerator false so the dialog cannot reopen.
     */
    fun onModeratorDialogDismissed() {
        if (pendingEndMeeting) {
            endOrLeaveMeeting()
        } else {
            leaveMeeting()
        }
    }

    fun onLeaveConfirmed() {
        // Cleared so that dismissing an assign dialog opened from this path leaves rather than
        // returning to the main room.
        pendingEndMeeting = false
        MeetingEventTracker.trackLeaveMeeting()
        leaveMeeting(true)
    }

    fun onEndConfirmed() {
        MeetingEventTracker.trackEndMeeting()
        endMeeting()
    }

    fun onLeaveAsHostConfirmed() {
        // Set so that dismissing the assign dialog still ends in a return to the main room.
        pendingEndMeeting = true
        MeetingEventTracker.trackReturnToMainMeeting()
        endOrLeaveMeeting(true)
    }

    /**
     * The listener added in init stays registered with the pubnub service until this runs.
     */
    fun unregisterListener() {
        ConnectionServiceLocator.connectionPubnubService.removeListener(meetingListener)
    }
}
