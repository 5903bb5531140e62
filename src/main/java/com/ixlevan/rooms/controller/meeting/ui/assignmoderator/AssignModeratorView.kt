/*
 * Screen operations the assign-moderator presenter calls from controller callbacks: redrawing the
 * list, the checked participants and the assign button, and leaving the meeting.
 */
package com.ixlevan.rooms.controller.meeting.ui.assignmoderator

import com.selvedex.core.rcv.IAssignModeratorViewModel
import com.selvedex.core.rcv.IParticipant
import com.selvedex.uikit.base.AliveCheckable

internal interface AssignModeratorView : AliveCheckable {
    fun updateList(viewModel: IAssignModeratorViewModel, keepCheckState: Boolean, isSearchMode: Boolean)
    fun updateCheckedParticipants(checkedList: ArrayList<IParticipant>)
    fun updateAssignButton(enable: Boolean, count: Int)
    fun leaveMeeting()
}
