/*
 * Pager page contract: a root view plus meeting-ID binding.
 */
package com.ixlevan.rooms.common.meetingid

import android.view.View

internal interface SharingItemView {
    val view: View

    fun bindMeetingId(meetingId: String)
}
