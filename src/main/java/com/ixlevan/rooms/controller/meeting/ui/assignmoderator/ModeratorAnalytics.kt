/*
 * Sends two analytics events for the leave flow: one that buckets how many moderators were
 * selected, and one that the assign-moderator dialog logs when leaving without assigning.
 */
package com.ixlevan.rooms.controller.meeting.ui.assignmoderator

import com.selvedex.uikit.base.analytics.AnalyticsTracker
import com.selvedex.uikit.base.analytics.TrackingEvent

object ModeratorAnalytics {
    fun logAssignModeratorAtLeave(selectedNum: Int) {
        val e = TrackingEvent("RCV_RoomsController_assignModeratorAtLeave")
        // For example, 4 selected gives "3~5" and 6 gives "more than 5".
        val attr = when {
            selectedNum == 0 -> "zero"
            selectedNum in 1..2 -> "less than 3"
            selectedNum in 3..5 -> "3~5"
            else -> "more than 5"
        }

        e.addParam("moderatorSelection", attr)

        AnalyticsTracker.trackEvent(e)
    }

    fun logAutoAssignModeratorAtLeave() {
        val e = TrackingEvent("RCV_RoomsController_autoAssignModeratorAtLeave")
        AnalyticsTracker.trackEvent(e)
    }
}
