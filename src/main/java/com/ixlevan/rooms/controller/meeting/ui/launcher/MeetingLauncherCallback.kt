/*
 * Combines liveness checks, exit actions and meeting-state updates with handlers for connect
 * errors, in-meeting errors and invite results.
 */
package com.ixlevan.rooms.controller.meeting.ui.launcher

import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.uikit.base.AliveCheckable

interface MeetingLauncherCallback : AliveCheckable, MeetingLauncherActions, MeetingStateListener {

    fun handleConnectMeetingError(error: MeetingErrorType): Unit
    fun handleActiveMeetingError(error: MeetingErrorType): Unit
    fun handleInviteResult(success: Boolean): Unit
}
