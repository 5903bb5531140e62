/*
 * View side of InviteActionPresenter: receives the participant role and invite-bubble visibility.
 */
package com.ixlevan.rooms.controller.meeting.ui.invite

import com.ixlevan.rooms.controller.meeting.ui.participants.ParticipantRole

interface InviteContract {
    fun setRole(role: ParticipantRole)
    fun setBubbleVisible(isVisible: Boolean)
}
