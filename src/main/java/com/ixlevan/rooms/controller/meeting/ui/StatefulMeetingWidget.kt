/*
 * Lifecycle-aware widget base that keeps the latest MeetingState passed to onStateChanged,
 * starting as Idle; subclasses can read it but not set it.
 */
package com.ixlevan.rooms.controller.meeting.ui

import androidx.lifecycle.Lifecycle
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.widget.LifecycleAwareBase
import com.ixlevan.rooms.controller.meeting.ui.launcher.MeetingStateListener

abstract class StatefulMeetingWidget(lifecycle: Lifecycle) : LifecycleAwareBase(lifecycle), MeetingStateListener {

    var state: MeetingState = MeetingState.Idle()
        private set

    override fun onStateChanged(state: MeetingState) {
        this.state = state
    }
}
