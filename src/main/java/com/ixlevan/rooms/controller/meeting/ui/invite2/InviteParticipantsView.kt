/*
 * Callbacks the invite presenter drives: list updates with a search flag, invite results, scroller
 * bubble visibility and closing the page.
 */
package com.ixlevan.rooms.controller.meeting.ui.invite2

import com.selvedex.core.rcv.IInviteParticipantViewModel
import com.selvedex.uikit.base.AliveCheckable

interface InviteParticipantsView : AliveCheckable {
    fun updateParticipants(viewModel: IInviteParticipantViewModel, searchMode: Boolean)
    fun onInviteFinished(success: Boolean)
    fun setBubbleVisible(visible: Boolean)
    fun closeInvitePage()
}
