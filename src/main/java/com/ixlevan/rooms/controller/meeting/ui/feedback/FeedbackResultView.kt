/*
 * Callbacks a feedback screen gets when a send succeeds or fails.
 */
package com.ixlevan.rooms.controller.meeting.ui.feedback

import com.selvedex.uikit.base.AliveCheckable

interface FeedbackResultView : AliveCheckable {
    fun onFeedbackSuccess()
    fun showSendFeedbackError(e: Exception)
}
