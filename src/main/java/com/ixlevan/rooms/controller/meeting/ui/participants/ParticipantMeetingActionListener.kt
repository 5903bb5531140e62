/*
 * Contract the participants control implements to show the participant count, a waiting room popup
 * with a count and name, badge changes and an error dialog.
 */
package com.ixlevan.rooms.controller.meeting.ui.participants

import com.selvedex.uikit.base.AliveCheckable

interface ParticipantMeetingActionListener : AliveCheckable {

    fun showParticipantsCount(count: Int)

    fun showWaitingRoomPopup(count: Int, name: String?)

    fun showNumberBadge()

    fun resetBadge()

    fun showErrorDialog()

}
