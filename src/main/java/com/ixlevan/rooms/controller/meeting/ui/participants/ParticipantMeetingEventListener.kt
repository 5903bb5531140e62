/*
 * Callbacks for meeting-wide events that bear on participant handling. They cover start, end,
 * errors, entering the waiting room and reconnection. They also cover changes to moderator
 * privilege, join permission, lock state, mute and video actions, and failed sharing actions.
 */
package com.ixlevan.rooms.controller.meeting.ui.participants

import com.selvedex.core.rcv.AllowJoinAction
import com.selvedex.core.rcv.AllowSharingAction
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.core.rcv.ModeratorPrivilegeAction
import com.selvedex.core.rcv.MuteAction
import com.selvedex.core.rcv.VideoAction

interface ParticipantMeetingEventListener {

    fun onMeetingStarted()

    fun onMeetingEnded()

    fun onMeetingError(error : MeetingErrorType)

    fun onWaitingRoomEntered()

    fun onMeetingReconnected()

    fun onModeratorPrivilegeChanged(action: ModeratorPrivilegeAction?)

    /**
     * The action may be null. isDownCall and fromEvent default to false, so callers can pass the
     * action alone.
     */
    fun onAllowJoinChanged(action: AllowJoinAction?, isDownCall: Boolean = false, fromEvent: Boolean = false)

    fun onLockStateChanged(isLockMeeting: Boolean)

    fun onMuteActionChanged(action: MuteAction, selfMute: Boolean)

    fun onVideoActionChanged(action: VideoAction?, selfVideoOff: Boolean)

    fun onSharingActionFailed(action: AllowSharingAction, error: IMeetingError)
}
