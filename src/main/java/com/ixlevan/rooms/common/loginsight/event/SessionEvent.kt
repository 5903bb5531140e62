/*
 * Session log events for logout by click, forced logout, connection state changes and upcoming
 * meeting size. All are filed under the debug category, which loginEventType returns through the
 * typed event getter.
 */
package com.ixlevan.rooms.common.loginsight.event

import com.ixlevan.rooms.common.loginsight.LogCategory

sealed class SessionEvent(override val description: String) : LoginEvent {
    override val loginEventType: LogCategory get() = event

    val event: LogCategory.DebugCategory get() = LogCategory.DebugCategory

    object UserLogoutByClick : SessionEvent("User logout by click")

    object ConnectionStateChange : SessionEvent("Connection state change")

    object ForceLogout : SessionEvent("Have been force logout")

    object UpcomingMeetingSize : SessionEvent("Upcoming meeting size")
}
