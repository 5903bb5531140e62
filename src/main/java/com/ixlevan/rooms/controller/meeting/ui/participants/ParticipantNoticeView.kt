/*
 * Contract for showing a text message for a given duration.
 */
package com.ixlevan.rooms.controller.meeting.ui.participants

import com.selvedex.uikit.base.AliveCheckable

interface ParticipantNoticeView : AliveCheckable {

    fun showMessage(message: String, duration: Int)

}
