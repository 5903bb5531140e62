/*
 * Defines the callbacks a holding screen implements to show general, waiting-room-denied and
 * connection errors.
 */
package com.ixlevan.rooms.controller.meeting.holding

import com.selvedex.core.rcv.IMeetingError
import com.selvedex.uikit.base.AliveCheckable

interface HoldingErrorView : AliveCheckable {
    fun showError(error: IMeetingError)
    fun showWaitRoomDenied()
    fun showConnectMeetingError(error: IMeetingError)
}
