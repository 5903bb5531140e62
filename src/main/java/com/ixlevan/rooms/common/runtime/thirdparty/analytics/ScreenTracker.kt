package com.ixlevan.rooms.common.runtime.thirdparty.analytics

import com.selvedex.uikit.base.analytics.AnalyticsTracker
import com.selvedex.uikit.base.analytics.TrackingEvent

object ScreenTracker {
    /**
     * Track event: RCV_RoomsHost_SignedIn / RCV_RoomsController_SignedIn
     */
    fun trackScreen(screenName: String) {
        // Only the exact host sign-in screen name maps to the host event; any other name counts as
        // the controller.
        val eventName = if (screenName == "RCV_RoomsHost_signInScreen") {
            "RCV_RoomsHost_SignedIn"
        } else {
            "RCV_RoomsController_SignedIn"
        }
        AnalyticsTracker.trackEvent(TrackingEvent(eventName))
    }

    /**
     * Track event: on receive pubnub status,
     * @param isOutage If true, the case is a pubnub outage, else the case is a pubnub recovery
     */
    fun trackPubnubStatus(isOutage: Boolean) {
        // track pubnub connection status
        val trackingEvent = TrackingEvent("RCV_RoomsHost_pubnubConnection")
        // The status parameter is "Outage" when isOutage is true and "Recovery" otherwise.
        trackingEvent.addParam("status", if (isOutage) "Outage" else "Recovery")
        AnalyticsTracker.trackEvent(trackingEvent)
    }
}
