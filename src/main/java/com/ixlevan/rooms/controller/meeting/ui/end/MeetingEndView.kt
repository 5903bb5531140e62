/*
 * Callbacks through which MeetingEndPresenter shows leave and assign-moderator dialogs and closes
 * the meeting UI.
 */
package com.ixlevan.rooms.controller.meeting.ui.end

import com.selvedex.uikit.base.AliveCheckable

interface MeetingEndView : AliveCheckable {
    fun showAssignModeratorDialog()
    fun showLeaveMeetingDialog(asHost: Boolean)
    fun exitMeeting()
    fun showAssignModeratorRequired()
}
