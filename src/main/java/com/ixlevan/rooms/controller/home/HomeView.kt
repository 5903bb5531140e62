/*
 * Screen callbacks the home presenter uses to recover a phone call or meeting and to redraw after
 * theme changes.
 */
package com.ixlevan.rooms.controller.home

import com.selvedex.core.rcf.CallDetail
import com.selvedex.uikit.base.AliveCheckable

interface HomeView: AliveCheckable {
    fun recoverPhoneCall(call: CallDetail?)
    fun recoverMeeting(meetingId: String, password: String, joinUrl: String?)
    fun refreshView()
}
