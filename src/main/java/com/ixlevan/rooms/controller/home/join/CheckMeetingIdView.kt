/*
 * Callbacks that a meeting id check reports to; the view also implements AliveCheckable.
 */
package com.ixlevan.rooms.controller.home.join

import com.selvedex.uikit.base.AliveCheckable

interface CheckMeetingIdView: AliveCheckable {
    fun onCheckStarted()
    fun onMeetingIdValid()
    fun onDefaultError()
    fun onLockedConference()
    fun onInvalidMeetingId()
    fun onBridgeNotFound()
}
