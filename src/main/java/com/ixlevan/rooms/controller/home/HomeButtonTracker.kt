/*
 * Sends home-screen analytics events: most calls go through one helper that fills a shared event
 * name with tapButton and buttonOrder parameters, while join-by-ID sends its own event.
 */
package com.ixlevan.rooms.controller.home

import com.selvedex.uikit.base.analytics.AnalyticsTracker
import com.selvedex.uikit.base.analytics.TrackingEvent

object HomeButtonTracker {
    fun trackStart() = trackHomeButton("start")

    fun trackUpcomingJoin() = trackHomeButton("upcoming join")

    fun trackDialIn(isUpcoming: Boolean) = trackHomeButton(if (isUpcoming) "upcoming list dial in" else "dial in")

    /**
     * Converts the zero-based list index to one-based, so index 0 is reported as buttonOrder "1".
     */
    fun trackUpcomingListJoin(index: Int) = trackHomeButton("upcoming list join", (index + 1).toString())

    fun trackShare() = trackHomeButton("share")

    fun trackPhone() = trackHomeButton("phone")

    fun trackJoinById(digits: Int) {
        val event = TrackingEvent("RCV_RoomsController_joinByID")
        // A 9-digit ID, for example, is reported as "9 digits".
        event.addParam("type", "$digits digits")
        AnalyticsTracker.trackEvent(event)
    }

    private fun trackHomeButton(tapButton: String, buttonOrder: String = "None") {
        val event = TrackingEvent("RCV_RoomsController_HomeButton")
        event.addParam("tapButton", tapButton)
        event.addParam("buttonOrder", buttonOrder)
        AnalyticsTracker.trackEvent(event)
    }
}
