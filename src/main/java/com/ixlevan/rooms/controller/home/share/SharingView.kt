package com.ixlevan.rooms.controller.home.share

import com.selvedex.uikit.base.AliveCheckable

/**
 * Callbacks from the sharing presenter to its screen.
 */
interface SharingView: AliveCheckable {

    /**
     * Join meeting
     * @param mMeetingId the meeting id
     */
    fun joinMeeting(mMeetingId: String)

    /**
     * Finish sharing
     * @param hasFeedback whether need to give feedback
     */
    fun finishSharing(hasFeedback: Boolean)
}
