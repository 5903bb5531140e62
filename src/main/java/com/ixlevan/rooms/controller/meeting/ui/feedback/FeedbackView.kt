/*
 * Feedback screen that the presenter can also close.
 */
package com.ixlevan.rooms.controller.meeting.ui.feedback

interface FeedbackView : FeedbackResultView {
    fun close()
}
