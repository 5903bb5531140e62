/*
 * Receives each new meeting state; implementers also report liveness through AliveCheckable.
 */
package com.ixlevan.rooms.controller.meeting.ui.launcher

import com.selvedex.uikit.base.AliveCheckable
import com.ixlevan.rooms.common.meeting3.MeetingState

interface MeetingStateListener : AliveCheckable {

    fun onStateChanged(newState: MeetingState): Unit
}
