/*
 * Callback that receives each RcvEvent dispatched by a MeetingEventObservable.
 */
package com.ixlevan.rooms.common.meeting.event

import com.selvedex.core.rcv.RcvEvent

interface MeetingEventObserver {
    fun onEvent(event: RcvEvent)
}
