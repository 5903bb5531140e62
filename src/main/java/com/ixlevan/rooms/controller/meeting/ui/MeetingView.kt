/*
 * Contract the presenter drives: show a holding screen, forward a meeting action, or close.
 */
package com.ixlevan.rooms.controller.meeting.ui

import com.selvedex.uikit.base.AliveCheckable
import com.ixlevan.rooms.controller.meeting.holding.HoldingScreen

interface MeetingView : AliveCheckable {
    fun showHoldingReason(reason: HoldingScreen)
    fun onAction(action: MeetingAction)
    fun close()
}
