/*
 * Consumes insertion-ordered maps of events to their banner messages, and can be reset.
 */
package com.ixlevan.rooms.common.banner

import com.selvedex.core.rcv.RcvEvent

interface MeetingEventHandler {
    fun handleEvents(events: LinkedHashMap<RcvEvent, BannerMessage>): Boolean
    fun clear()
}
