/*
 * Translates controller UI actions, lifecycle changes and setting values into analytics calls on
 * AnalyticsTracker. Event methods build a TrackingEvent or ExtendedTrackingEvent with a fixed
 * name. They add string parameters mapped from enums or booleans, then call trackEvent or
 * trackExtendedEvent. Setting methods instead send a map of ON/OFF properties through trackScreen,
 * keyed by the Segment user id. The object keeps no state of its own: each call reads current
 * values from AppPreferences, the platform or freshly created UI controllers. initAnalytics sets
 * up SegmentTracker, and logIdentify and logDeviceInfo do their work inside GlobalScope
 * coroutines.
 */
package com.ixlevan.rooms.controller.analytics

import android.content.Context
import android.os.Build
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.rcv.DeviceType
import com.selvedex.core.rcv.EAutoRejectReason
import com.selvedex.core.rcv.EMeetingLayoutType
import com.selvedex.core.rcv.ERoomsLifecycleErrorCode
import com.selvedex.core.rcv.PtzAction
import com.selvedex.uikit.base.analytics.AnalyticsTracker
import com.selvedex.uikit.base.analytics.ExtendedTrackingEvent
import com.selvedex.uikit.base.analytics.TrackingEvent
import com.ixlevan.rooms.common.debug.env.EnvDetector
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.runtime.thirdparty.analytics.AnalyticsUtils
import com.ixlevan.rooms.common.runtime.thirdparty.analytics.SegmentTracker
import com.ixlevan.rooms.common.settings.preferences.AppPreferences
import com.ixlevan.rooms.common.upgrade.ControllerRole
import com.ixlevan.rooms.controller.action.ControllerAction
import com.ixlevan.rooms.platform.impl.PlatformSelector
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Stateless singleton, so its methods can be called from anywhere without setup beyond
 * initAnalytics.
 */
object ControllerAnalytics {
    /**
     * Chooses the Segment write key from EnvDetector.isProductionPlayStore(), so production Play
     * Store builds and all other builds report to separate Segment sources.
     */
    fun initAnalytics(context: Context) {
        // Segment write key depends on the environment
        SegmentTracker.initialize(context, if (EnvDetector.isProductionPlayStore()) "YOUR_SEGMENT_PRODUCTION_WRITE_KEY" else "YOUR_SEGMENT_DEVELOPMENT_WRITE_KEY")
    }

    /**
     * Parameterless button events like this one carry only their name, so a rename changes how
     * past and future events group.
     */
    fun logPairRoomButton() {
        AnalyticsTracker.trackEvent(TrackingEvent("RCV_RoomsController_pairRoomButton"))
    }

    fun logUnpairButton() {
        AnalyticsTracker.trackEvent(TrackingEvent("RCV_RoomsController_unpairButton"))
    }

    fun logSignInButton() {
        AnalyticsTracker.trackEvent(TrackingEvent("RCV_RoomsController_SignInButton"))
    }

    fun logSignedIn() {
        AnalyticsTracker.trackEvent(TrackingEvent("RCV_RoomsController_SignedIn"))
    }

    /**
     * Only two lifecycle codes are reported: LOG_OUT becomes "manual" and FORCE_LOGOUT becomes
     * "auto". Any other code maps to null, and the ?.let then skips the call, so no Logout event
     * is sent at all.
     */
    fun logLogout(errorCode: ERoomsLifecycleErrorCode) {
        (when (errorCode) {
            ERoomsLifecycleErrorCode.LOG_OUT -> "manual"
            ERoomsLifecycleErrorCode.FORCE_LOGOUT -> "auto"
            else -> null
        })?.let { type ->
            AnalyticsTracker.trackEvent(TrackingEvent("RCV_RoomsController_Logout").addParam("type", type))
        }
    }

    /**
     * Uses the extended event form so the event is tagged with the "Authentication" category as
     * well as its name.
     */
    fun logEnterPairingCode() {
        AnalyticsTracker.trackExtendedEvent(ExtendedTrackingEvent("Authentication", "RCV_RoomsController_enterPairingCode"))
    }

    /**
     * Reads the feedback preference at call time, so call it after the preference has been written
     * if the new value should be reported.
     */
    fun logMeetingFeedbackSetting() {
        AnalyticsTracker.trackScreen(CommonProfileInformation.getSegmentUserId(),
            mapOf(
                "meetingFeedback" to if (AppPreferences.instance.isMeetingFeedbackOn) "ON" else "OFF",
            )
        )
    }

    /**
     * Returns the launched Job at once. Inside the coroutine it gathers network protocol, firmware
     * version, the feedback preference and the pair-code setting, then sends them in one
     * trackScreen call together with email and device model.
     */
    fun logIdentify() = GlobalScope.launch {
        val network = AnalyticsUtils.getApnProtocol()
        val fwVersion = PlatformSelector.getSystemController().firmwareVersion
        val meetingFeedback = AppPreferences.instance.isMeetingFeedbackOn
        // A new pair-code UI controller is created on each call only to read pairCodeSetting. Its
        // value is reported as "On"/"Off", unlike the "ON"/"OFF" used by the other keys.
        val controller = RoomsUiControllers.createClientPairCodeUiController()
        val paringCodeSet = controller.pairCodeSetting
        // controllerVersion is sent as a fixed string literal, not read from the package at
        // runtime, so it must be edited by hand to change the reported version.
        AnalyticsTracker.trackScreen(CommonProfileInformation.getSegmentUserId(),
            mapOf(
                "email" to CommonProfileInformation.getUserEmail(),
                "meetingFeedback" to if (meetingFeedback) "ON" else "OFF",
                "controllerVersion" to "21.4.20",
                "controllerFirmwareVersion" to fwVersion,
                "controllerNetwork" to network,
                "controllerModel" to Build.MODEL,
                "paringCodeControl" to if (paringCodeSet) "On" else "Off",
            ))
    }

    /**
     * Sends only the firmware version, reading it inside a GlobalScope coroutine so the caller
     * gets the Job back without waiting on the platform lookup.
     */
    fun logDeviceInfo() = GlobalScope.launch {
        val fwVersion = PlatformSelector.getSystemController().firmwareVersion
        AnalyticsTracker.trackScreen("",
                mapOf(
                    "controllerFirmwareVersion" to fwVersion
                ))
    }

    /**
     * The permission state comes from the caller rather than from preferences, so the reported
     * value is whatever the caller passes.
     */
    fun logRoomsPhonePermission(enabled: Boolean) {
        AnalyticsTracker.trackScreen(CommonProfileInformation.getSegmentUserId(),
            mapOf(
                "roomsPhonePermission" to if (enabled) "ON" else "OFF",
            )
        )

    }

    fun logWelcomeMessage(enabled: Boolean) {
        AnalyticsTracker.trackScreen(CommonProfileInformation.getSegmentUserId(),
            mapOf(
                "welcomeMessage" to if (enabled) "ON" else "OFF",
            )
        )

    }

    /**
     * Creates a scheduled-meeting UI controller just to read its two auto start/stop flags and
     * report both in one trackScreen call.
     */
    fun logScheduledMeetingSettings() {
        val controller = RoomsUiControllers.createScheduledMeetingUiController()
        AnalyticsTracker.trackScreen(CommonProfileInformation.getSegmentUserId(),
            mapOf(
                "autoStartMeeting" to if (controller.autoStartScheduledMeeting) "ON" else "OFF",
                "autoStopMeeting" to if (controller.autoStopScheduledMeeting) "ON" else "OFF",
            )
        )
    }

    /**
     * The doNotDisturb flag is reported under the short key "DND", next to autoAcceptVideoCalls.
     */
    fun logIncomingVideoCallSettings() {
        val controller = RoomsUiControllers.createRoomIncomingVideoCallUiController()
        AnalyticsTracker.trackScreen(CommonProfileInformation.getSegmentUserId(),
            mapOf(
                "autoAcceptVideoCalls" to if (controller.autoAccept) "ON" else "OFF",
                "DND" to if (controller.doNotDisturb) "ON" else "OFF",
            )
        )
    }

    fun logScreenSaverSetting() {
        val controller = RoomsUiControllers.createScreenSaverUiController()
        AnalyticsTracker.trackScreen(CommonProfileInformation.getSegmentUserId(),
            mapOf(
                "dimScreen" to if (controller.screenSaverEnable) "ON" else "OFF",
            )
        )
    }

    /**
     * The when has no else, so it must name every ControllerRole. Adding a role means adding a
     * mapping here and in logForceUpgrade, or neither compiles.
     */
    fun logManualUpgrade(role: ControllerRole) {
        val t = when (role) {
            ControllerRole.CONTROLLER -> "controller"
            ControllerRole.HOST -> "host"
            ControllerRole.BOTH -> "both"
        }

        AnalyticsTracker.trackEvent(TrackingEvent("RCV_RoomsController_manualUpgrade").addParam("type", t))
    }

    /**
     * Same role mapping as logManualUpgrade but under the force-upgrade event name, so the two are
     * told apart only by event name.
     */
    fun logForceUpgrade(role: ControllerRole) {
        val t = when (role) {
            ControllerRole.CONTROLLER -> "controller"
            ControllerRole.HOST -> "host"
            ControllerRole.BOTH -> "both"
        }

        AnalyticsTracker.trackEvent(TrackingEvent("RCV_RoomsController_forceUpgradeAction").addParam("type", t))
    }

    /**
     * apply adds both parameters to the event before it is passed to trackEvent. Layouts other
     * than the three listed fall to the else branch.
     */
    fun logLayoutControl(layoutType: EMeetingLayoutType, isSharing: Boolean) {
        AnalyticsTracker.trackEvent(TrackingEvent("RCV_RoomsController_layoutControl").apply {
            addParam("mode", when (layoutType) {
                EMeetingLayoutType.ACTIVE_SPEAKER_VIEW -> "active speaker"
                EMeetingLayoutType.GALLERY_VIEW -> "gallery"
                EMeetingLayoutType.CONTENT_ONLY_VIEW -> "content only"
                else -> ""
            })
            addParam("sharingStatus", if (isSharing) "Yes" else "No")
        })
    }

    /**
     * No else branch, so every PtzAction needs a label here; e.g. TILT_UP is sent as type "Tilt
     * up".
     */
    fun logPtzAdjust(action: PtzAction) {
        AnalyticsTracker.trackEvent(TrackingEvent("RCV_RoomsController_inMeetingPtzAdjust").apply {
            addParam("type", when (action) {
                PtzAction.PAN_LEFT -> "Pan left"
                PtzAction.PAN_RIGHT -> "Pan right"
                PtzAction.TILT_UP -> "Tilt up"
                PtzAction.TILT_DOWN -> "Tilt down"
                PtzAction.ZOOM_IN -> "Zoom in"
                PtzAction.ZOOM_OUT -> "Zoom out"
            })
        })
    }

    /**
     * autoIgnore is derived from reason. null gives "none", E_DO_NOT_DISTURB gives "settings", and
     * any other reject reason gives "multiple". For example, a call auto-rejected for DND while in
     * a meeting sends type "in meeting" and autoIgnore "settings".
     */
    fun logIncomingVideoCall(action: String, isInMeeting: Boolean, reason: EAutoRejectReason? = null) {
        AnalyticsTracker.trackEvent(TrackingEvent("RCV_RoomsController_incomingVideoCall").apply {
            addParam("action", action)
            addParam("type", if (isInMeeting) "in meeting" else "out of the meeting")
            addParam("autoIgnore", when (reason) {
                null -> "none"
                EAutoRejectReason.E_DO_NOT_DISTURB -> "settings"
                else -> "multiple"
            })
        })
    }

    fun logUnmuteMic() {
        AnalyticsTracker.trackEvent(TrackingEvent("RCV_RoomsController_unmuteMic"))
    }

    /**
     * isEnabled becomes "on"/"off" in lower case, while source is passed through unchanged from
     * the caller.
     */
    fun logAutoFramingControl(isEnabled: Boolean, source: String) {
        AnalyticsTracker.trackEvent(TrackingEvent("RCV_RoomsController_autoFramingControl").apply {
            addParam("action", if (isEnabled) "on" else "off")
            addParam("source", source)
        })
    }

    /**
     * These three lifecycle events carry no parameters; only the event name records the
     * transition.
     */
    fun logDidTerminated() {
        AnalyticsTracker.trackEvent(TrackingEvent("RCV_RoomsController_didTerminated"))
    }

    fun logEnterBackground() {
        AnalyticsTracker.trackEvent(TrackingEvent("RCV_RoomsController_enterBackground"))
    }

    fun logEnterForeground() {
        AnalyticsTracker.trackEvent(TrackingEvent("RCV_RoomsController_enterForeground"))
    }

    /**
     * The battery status string is forwarded as given, with no mapping or checking.
     */
    fun logBattery(status: String) {
        AnalyticsTracker.trackEvent(TrackingEvent("RCV_RoomsController_Battery").apply {
            addParam("status", status)
        })
    }

    /**
     * Uses capitalised "On"/"Off", matching logHidePrivateMeetingHostName but not the "ON"/"OFF"
     * of the setting snapshots.
     */
    fun logHidePrivateMeetingSubject(enabled: Boolean) {
        AnalyticsTracker.trackEvent(TrackingEvent("RCV_RoomsController_hidePrivateMeetingSubject").apply {
            addParam("type", if (enabled) "On" else "Off")
        })
    }

    fun logHidePrivateMeetingHostName(enabled: Boolean) {
        AnalyticsTracker.trackEvent(TrackingEvent("RCV_RoomsController_hidePrivateMeetingHostName").apply {
            addParam("type", if (enabled) "On" else "Off")
        })
    }

    fun logLocalShareTerminated(type: String) {
        AnalyticsTracker.trackEvent(TrackingEvent("RCV_RoomsController_localShareTerminated").apply {
            addParam("type", type)
        })
    }

    /**
     * The device type is sent as its enum name in lower case, e.g. CAMERA becomes "camera".
     */
    fun logHardwareDevice(inMeeting: Boolean, type: DeviceType) {
        AnalyticsTracker.trackEvent(TrackingEvent("RCV_RoomsController_adjustHardwareDevice").apply {
            addParam("type", type.name.lowercase())
            addParam("source", if (inMeeting) "in meeting" else "home")
        })
    }

    fun logShortcutSwitchCamera() {
        AnalyticsTracker.trackEvent(TrackingEvent("RCV_RoomsController_shortcutSwitchCamera"))
    }

    fun logTestSpeaker(inMeeting: Boolean) {
        AnalyticsTracker.trackEvent(TrackingEvent("RCV_RoomsController_testSpeaker").apply {
            addParam("source", if (inMeeting) "in meeting" else "home")
        })
    }

    /**
     * source depends on both the action and the device type. For example, SWITCH_DEVICE with
     * MICROPHONE gives "switch mic", and ADJUST_VOLUME with SPEAKER gives "control speaker
     * volume". ADJUST_VOLUME with CAMERA falls to the inner else. TEST_SPEAKER ignores type
     * entirely.
     */
    fun logDeviceAdjustFailure(from: ControllerAction, type: DeviceType) {
        AnalyticsTracker.trackEvent(TrackingEvent("RCV_RoomsController_failToAdjustDeviceViaPubnub").apply {
            addParam("source", when (from) {
                ControllerAction.SWITCH_DEVICE -> {
                    when (type) {
                        DeviceType.CAMERA -> "switch camera"
                        DeviceType.MICROPHONE -> "switch mic"
                        DeviceType.SPEAKER -> "switch speaker"
                        else -> ""
                    }
                }

                ControllerAction.ADJUST_VOLUME -> {
                    when (type) {
                        DeviceType.MICROPHONE -> "control mic volume"
                        DeviceType.SPEAKER -> "control speaker volume"
                        else -> ""
                    }
                }

                ControllerAction.TEST_SPEAKER -> "play test sound"

                else -> ""
            })
        })
    }

    fun logReceivePhoneCall(action: String) {
        AnalyticsTracker.trackEvent(TrackingEvent("RCV_RoomsController_receivePhoneCall").apply {
            addParam("tapButton", action)
        })
    }

    /**
     * Sent as an extended event under the "Phone" category. calling true reports "calling", false
     * reports "connected".
     */
    fun logCallingScreen(calling: Boolean) {
        val state = if (calling) "calling" else "connected"
        AnalyticsTracker.trackExtendedEvent(ExtendedTrackingEvent("Phone", "RCV_RoomsController_callingScreen").apply {
            addParam("type", state)
        })
    }

    /**
     * Uses the same calling/connected mapping as logCallingScreen but as a plain TrackingEvent
     * with no category, adding the tapped button name.
     */
    fun logCallingScreenButtons(tapButton: String, calling: Boolean) {
        val state = if (calling) "calling" else "connected"
        AnalyticsTracker.trackEvent(TrackingEvent("RCV_RoomsController_callingScreenButtons").apply {
            addParam("tapButton", tapButton)
            addParam("type", state)
        })
    }
}
