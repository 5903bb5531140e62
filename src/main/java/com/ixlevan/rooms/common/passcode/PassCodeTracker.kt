/*
 * Sends passcode analytics events through AnalyticsTracker. A check result picks the host or
 * controller event name from isHost and adds a "type" param of "correct" or "incorrect". The
 * stay-unlocked and timeout events carry no params.
 */
package com.ixlevan.rooms.common.passcode

import com.selvedex.uikit.base.analytics.AnalyticsTracker
import com.selvedex.uikit.base.analytics.TrackingEvent

object PassCodeTracker {
    fun trackPasscodeChallenge(isHost: Boolean, isCorrect: Boolean) {
        val result = if (isCorrect) "correct" else "incorrect"
        val trackingEvent = if (isHost) {
            TrackingEvent("RCV_RoomsHost_passcodeChallenge")
        } else {
            TrackingEvent("RCV_RoomsController_passcodeChallenge")
        }
        trackingEvent.addParam("type", result)
        AnalyticsTracker.trackEvent(trackingEvent)
    }

    fun trackStayUnlocked() {
        val trackingEvent = TrackingEvent("RCV_RoomsController_stayUnlockedPasscode")
        AnalyticsTracker.trackEvent(trackingEvent)
    }

    fun trackPasscodeTimeout() {
        val trackingEvent = TrackingEvent("RCV_RoomsController_passcodeTimeout")
        AnalyticsTracker.trackEvent(trackingEvent)
    }
}
