/*
 * Sends analytics events for participant screen controls through AnalyticsTracker. Each public
 * method turns a user action into a fixed label and hands it to one of three private builders.
 * Each builder creates a TrackingEvent under its own event name, adds parameters and sends it;
 * trackShareControl builds a fourth kind of event itself. The singleton shares one piece of state,
 * the local meeting role. setMeetingRole stores it, and button-tap and audio/video events attach
 * it, so it must be set before those calls to carry a role.
 */
package com.ixlevan.rooms.controller.meeting.ui.participants

import com.selvedex.core.rcv.RcvEventName
import com.selvedex.uikit.base.analytics.AnalyticsTracker
import com.selvedex.uikit.base.analytics.TrackingEvent
import java.util.Locale

object ParticipantScreenTracker {

    /**
     * Starts empty, so button-tap and audio/video events sent before setMeetingRole carry an empty
     * meetingRole.
     */
    private var meetingRole = ""

    fun trackMuteAllAllowUnmuting() {
        trackButtonTap("mute all allow unmuting")
    }

    fun trackMuteAllBlockUnmuting() {
        trackButtonTap("mute all block unmuting")
    }

    fun trackUnmuteAll() {
        trackButtonTap("unmute all")
    }

    fun trackModeratorChange(isAdd: Boolean) {
        trackButtonTap(if (isAdd) "make moderator" else "revoke moderator")
    }

    fun trackHangupParticipant() {
        trackButtonTap("hangup participant")
    }

    fun trackStopShare() {
        trackButtonTap("stop share")
    }

    fun trackEnableVideoForAll() {
        trackButtonTap("enable video for all")
    }

    fun trackDisableVideoAllowEnable() {
        trackButtonTap("disable video but allow enable")
    }

    fun trackDisableVideoAndBlock() {
        trackButtonTap("disable video and block")
    }

    fun trackMoveToWaitingRoom() {
        trackButtonTap("move to waiting room")
    }

    /**
     * Maps moderator-driven audio and video events to an action label. Single-participant and
     * all-participant variants share a label: both muted events become "mute", and both unmuted
     * events become "unmute". The event is recorded as control by host/moderator.
     */
    fun trackHostControlEvent(eventName: RcvEventName?) {
        val action = when (eventName) {
            RcvEventName.HOSTCONTROL_AUDIO_MUTED_BY_MODERATOR,
            RcvEventName.HOSTCONTROL_AUDIO_MUTED_ALL_BY_MODERATOR -> "mute"
            RcvEventName.HOSTCONTROL_AUDIO_UNMUTED_BY_MODERATOR,
            RcvEventName.HOSTCONTROL_AUDIO_UNMUTED_ALL_BY_MODERATOR -> "unmute"
            RcvEventName.HOSTCONTROL_VIDEO_MUTED_BY_MODERATOR -> "video off"
            RcvEventName.HOSTCONTROL_VIDEO_UNMUTED_BY_MODERATOR -> "video on"
            else -> null
        }
        // A null event name, or any name not listed, yields no label, and nothing is tracked.
        if (action != null) {
            trackAudioVideoControl(action, byMyself = false)
        }
    }

    fun setMeetingRole(meetingRole: ParticipantRole) {
        // Stored as the enum constant's name, lowercased with the device's default locale, so the
        // same role always gives the same string on a given device.
        this.meetingRole = meetingRole.name.lowercase(Locale.getDefault())
    }

    fun trackShowAllParticipants() {
        trackButtonTap("show all participants")
    }

    fun trackShowVideoParticipantsOnly() {
        trackButtonTap("show video participants only")
    }

    fun trackLockMeeting() {
        trackButtonTap("lock meeting")
    }

    fun trackUnlockMeeting() {
        trackButtonTap("unlock meeting")
    }

    /**
     * Unlike the button-tap events, this event carries no meetingRole. showAll chooses "all" or
     * "limited", and fromParticipantList chooses the source label.
     */
    fun trackShareControl(showAll : Boolean, fromParticipantList: Boolean) {
        val event = TrackingEvent("RCV_RoomsController_shareControl")
        event.addParam("shareControl", if (showAll) "all" else "limited")
        event.addParam("source", if (fromParticipantList) "participant list" else "share popup")
        AnalyticsTracker.trackEvent(event)
    }

    fun trackAudioControl(isMute: Boolean) {
        trackAudioVideoControl(if (isMute) "mute" else "unmute", byMyself = true)
    }

    fun trackVideoControl(isVideoOff: Boolean) {
        trackAudioVideoControl(if (isVideoOff) "video off" else "video on", byMyself = true)
    }

    fun trackAdmitParticipant(isQuickAdmit: Boolean) {
        trackWaitingParticipantAction(if (isQuickAdmit) "Short cut admit" else "Individual admit")
    }

    fun trackAdmitAll() {
        trackWaitingParticipantAction("Admit all")
    }

    fun trackDeny() {
        trackWaitingParticipantAction("Deny")
    }

    private fun trackButtonTap(action: String) {
        val event = TrackingEvent("RCV_RoomsController_participantScreenControlButton")
        event.addParam("tapButton", action)
        event.addParam("meetingRole", meetingRole)
        AnalyticsTracker.trackEvent(event)
    }

    /**
     * byMyself separates the local user's own toggles, which come from trackAudioControl and
     * trackVideoControl, from changes made by a host or moderator, which come from
     * trackHostControlEvent.
     */
    private fun trackAudioVideoControl(action: String, byMyself: Boolean) {
        val type = if (byMyself) "control by myself" else "control by host/moderator"
        val event = TrackingEvent("RCV_RoomsController_participantScreenAudio&Video")
        event.addParam("meetingRole", meetingRole)
        event.addParam("action", action)
        event.addParam("type", type)
        AnalyticsTracker.trackEvent(event)
    }

    /**
     * Waiting room actions are sent without the meeting role.
     */
    private fun trackWaitingParticipantAction(action: String) {
        val event = TrackingEvent("RCV_RoomsController_handleWaitingParticipants")
        event.addParam("tapButton", action)
        AnalyticsTracker.trackEvent(event)
    }

}
