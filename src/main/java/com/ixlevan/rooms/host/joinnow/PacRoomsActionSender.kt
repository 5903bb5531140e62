/*
 * Records analytics for actions coming from the personal device. Each method builds a
 * TrackingEvent, adds optional parameters and passes it to AnalyticsTracker.trackEvent.
 */
package com.ixlevan.rooms.host.joinnow

import com.selvedex.uikit.base.analytics.AnalyticsTracker
import com.selvedex.uikit.base.analytics.TrackingEvent

/**
 * Holds no state; every call creates fresh events.
 */
internal object PacRoomsActionSender {

    fun sendMobileMeetingRequest() {
        val event = TrackingEvent("RCV_RoomsHost_mobileMeetingRequest")
        AnalyticsTracker.trackEvent(event)
    }

    /**
     * Records two events: the escalate event tagged with "room" as controlling source, then a
     * mobile meeting request.
     */
    fun sendEscalateLocalShare() {
        val event = TrackingEvent("RCV_RoomsHost_escalateLocalShare")
        event.addParam("controllingSource", "room")
        AnalyticsTracker.trackEvent(event)

        sendMobileMeetingRequest()
    }

    fun sendStopLocalShare() {
        val event = TrackingEvent("RCV_RoomsHost_stopLocalShare")
        event.addParam("controllingSource", "room")
        AnalyticsTracker.trackEvent(event)
    }

    /**
     * Each volume change records two events: a speaker volume event, then the shared status-change
     * event with type "speaker volume".
     */
    fun sendSpeakerVolumeChange() {
        val event1 = TrackingEvent("RCV_RoomsHost_inMeeting_speakerVolume")
        AnalyticsTracker.trackEvent(event1)

        val event2 = TrackingEvent("RCV_RoomsHost_mobileChangeVideoAudioStatus")
        event2.addParam("type", "speaker volume")
        AnalyticsTracker.trackEvent(event2)
    }

    /**
     * Audio and video share one event name and differ only in the type parameter. For example,
     * mute=true gives type "mute".
     */
    fun sendAudioStatus(mute: Boolean) {
        val event = TrackingEvent("RCV_RoomsHost_mobileChangeVideoAudioStatus")
        val status = if (mute) "mute" else "unmute"
        event.addParam("type", status)
        AnalyticsTracker.trackEvent(event)
    }

    /**
     * off=false gives type "video on", and off=true gives "video off".
     */
    fun sendVideoStatus(off: Boolean) {
        val event = TrackingEvent("RCV_RoomsHost_mobileChangeVideoAudioStatus")
        val pair = if (off) "video off" else "video on"
        event.addParam("type", pair)
        AnalyticsTracker.trackEvent(event)
    }
}
