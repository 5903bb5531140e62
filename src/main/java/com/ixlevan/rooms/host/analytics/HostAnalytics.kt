/*
 * Wraps AnalyticsTracker with two helpers. track sends a TrackingEvent with string parameters, and
 * traits sends key/value pairs for the Segment user id through trackScreen. initAnalytics sets up
 * SegmentTracker with the write key for the detected environment and is expected to run before the
 * other calls. The public functions only choose event names and turn values into strings. The
 * identify and device-info calls run on GlobalScope coroutines, so they return a Job and complete
 * later.
 */
package com.ixlevan.rooms.host.analytics

import android.content.Context
import android.os.Build
import android.os.SystemClock
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.rcv.DeviceType
import com.selvedex.core.rcv.ERoomsLifecycleErrorCode
import com.selvedex.core.rcv.IHardwareInfo
import com.selvedex.uikit.base.analytics.AnalyticsTracker
import com.selvedex.uikit.base.analytics.TrackingEvent
import com.ixlevan.rooms.common.debug.env.EnvDetector
import com.ixlevan.rooms.common.runtime.thirdparty.analytics.SegmentTracker
import com.ixlevan.rooms.platform.impl.PlatformSelector
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Host-side analytics: named events and user traits for the room display, sent through the shared
 * tracker as the controller's analytics are.
 */
object HostAnalytics {
    /**
     * Parameters are added in argument order, each as a string pair.
     */
    private fun track(name: String, vararg params: Pair<String, String>) {
        val event = TrackingEvent(name)
        params.forEach { event.addParam(it.first, it.second) }
        AnalyticsTracker.trackEvent(event)
    }

    private fun traits(vararg traits: Pair<String, String>) {
        // The spread builds a map, so if a key is repeated only its last value is sent.
        AnalyticsTracker.trackScreen(CommonProfileInformation.getSegmentUserId(), mapOf(*traits))
    }

    fun initAnalytics(context: Context) {
        // The production Play Store build gets one write key and every other environment gets the
        // other.
        SegmentTracker.initialize(context, if (EnvDetector.isProductionPlayStore()) "YOUR_SEGMENT_PRODUCTION_WRITE_KEY" else "YOUR_SEGMENT_DEVELOPMENT_WRITE_KEY")
    }

    /**
     * Runs on GlobalScope, so the caller does not wait while profile and firmware values are read.
     * The returned Job is not tied to any lifecycle.
     */
    fun logIdentify() = GlobalScope.launch {
        traits(
            "email" to CommonProfileInformation.getUserEmail(),
            "hostVersion" to "21.4.20",
            "hostFirmwareVersion" to PlatformSelector.getSystemController().firmwareVersion,
            "hostModel" to Build.MODEL,
        )
    }

    fun logDeviceInfo() = GlobalScope.launch {
        AnalyticsTracker.trackScreen("", mapOf("hostFirmwareVersion" to PlatformSelector.getSystemController().firmwareVersion))
    }

    /**
     * The float is sent in its toString form, so 0.5 is recorded as "0.5".
     */
    fun logVolume(volume: Float) = traits("hostSpeakerVolume" to volume.toString())

    /** A null device is recorded as "none". */
    fun logAudioDevice(device: IHardwareInfo?, type: DeviceType) =
        traits((if (type == DeviceType.SPEAKER) "hostSpeaker" else "hostMicrophone") to (device?.name ?: "none"))

    /**
     * The boolean is recorded as the string "ON" or "OFF".
     */
    fun trackPhonePermission(enabled: Boolean) = traits("roomsPhonePermission" to if (enabled) "ON" else "OFF")

    /** Only LOG_OUT ("manual") and FORCE_LOGOUT ("auto") are tracked. */
    fun trackLogout(errorCode: ERoomsLifecycleErrorCode) {
        // The when yields null for every other code, and the ?.let then sends no event.
        when (errorCode) {
            ERoomsLifecycleErrorCode.LOG_OUT -> "manual"
            ERoomsLifecycleErrorCode.FORCE_LOGOUT -> "auto"
            else -> null
        }?.let { track("RCV_RoomsHost_Logout", "type" to it) }
    }

    fun trackTerminated() = track("RCV_RoomsHost_Terminated")
    fun trackStatusChecking() = track("RCV_RoomsHost_statusChecking")
    fun trackSignInButton() = track("RCV_RoomsHost_SignInButton")
    fun trackSignedIn() = track("RCV_RoomsHost_SignedIn")

    /** [startedAt] is the elapsed-realtime stamp of the meeting's last state change. */
    fun trackEndMeeting(startedAt: Long) =
        track("RCV_RoomsHost_endMeeting", "duration" to ((SystemClock.elapsedRealtime() - startedAt) / 1000).toString())

    fun trackWaitingAdmitted() = track("RCV_RoomsHost_waitingRoomAdmitted")
    fun trackPutBackToWaiting() = track("RCV_RoomsHost_putBackToWaitingRoom")
    fun trackWaitingDenied() = track("RCV_RoomsHost_waitingRoomDenied")
    /**
     * One event name covers both directions; the action parameter is "join" or "leave".
     */
    fun trackBreakoutRoom(joined: Boolean) = track("RCV_RoomsHost_breakoutRoom", "action" to if (joined) "join" else "leave")

    fun trackVoiceActivated() = track("RCV_RoomsHost_voiceActivated")
    fun trackVoiceListening() = track("RCV_RoomsHost_voiceListening")
    fun trackVoiceChooseMeeting() = track("RCV_RoomsHost_voiceChooseMeeting")
    fun trackVoiceJoinMeeting() = track("RCV_RoomsHost_voiceJoinMeeting")
}
