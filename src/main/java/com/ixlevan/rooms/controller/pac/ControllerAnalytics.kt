/*
 * Sends analytics events for claiming control and for switching pairing-code control.
 */
package com.ixlevan.rooms.controller.pac

import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.uikit.base.analytics.AnalyticsTracker
import com.selvedex.uikit.base.analytics.TrackingEvent

object ControllerAnalytics {
    fun claimControl() {
        AnalyticsTracker.trackEvent(TrackingEvent("RCV_RoomsController_claimControl"))
    }

    fun trackPairingCodeControl(on: Boolean) {
        val event = TrackingEvent("RCV_RoomsController_pairingCodeControl")
        // The pairing state is sent as "On" or "Off" twice: as an event parameter and as a screen
        // property keyed by the segment user id.
        event.addParam("type", if (on) "On" else "Off")
        AnalyticsTracker.trackEvent(event)
        AnalyticsTracker.trackScreen(CommonProfileInformation.getSegmentUserId(), mapOf("paringCodeControl" to if (on) "On" else "Off"))
    }
}
