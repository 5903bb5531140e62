/*
 * Screen calls made by the breakout holding presenter; showMessage accepts a null room name.
 */
package com.ixlevan.rooms.common.meeting.breakout

import com.selvedex.core.rcv.IMeetingError
import com.selvedex.uikit.base.AliveCheckable

interface BreakoutHoldingView : AliveCheckable {
    fun showHoldingPrompt()
    fun showMeetingEnded()
    fun showError(error: IMeetingError, isHostReturning: Boolean)
    fun showHostPrompt()
    fun showMessage(message: String?)
}
