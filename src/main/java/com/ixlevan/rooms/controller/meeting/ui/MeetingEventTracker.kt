/*
 * Turns meeting-screen user actions into analytics TrackingEvents and sends each one straight to
 * AnalyticsTracker. Most in-meeting button taps go through trackButtonTap, and thumbnail changes
 * go through trackThumbnailSetting, so each group shares one event name and is told apart by its
 * params. The only state is outOfMeeting, which markInMeeting and markOutOfMeeting set and only
 * trackSwapMonitor reads, so callers must mark the meeting state before swap events. Quality
 * ratings are turned into Yes/No/Null issue flags, and their free text is split across three
 * numbered params.
 */
package com.ixlevan.rooms.controller.meeting.ui

import android.content.Context
import com.selvedex.core.rcv.EIconPosition
import com.selvedex.uikit.base.analytics.AnalyticsTracker
import com.selvedex.uikit.base.analytics.TrackingEvent
import com.selvedex.widgets.tokenautocomplete.ContactItem as TokenContact
import com.ixlevan.rooms.common.meeting.feedback.FeedbackEntity
import com.ixlevan.rooms.common.runtime.thirdparty.analytics.AnalyticsUtils
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.call.ControllerServiceLocator

object MeetingEventTracker {
    /**
     * Starts true, so a monitor swap before any markInMeeting call is reported as "out of
     * meeting".
     */
    private var outOfMeeting = true

    fun trackMuteToggle(isMuted: Boolean?) {
        // The label names what the tap does: when currently muted (true) the tap unmutes, while
        // false and null both give "mute".
        val action = if (isMuted == true) "unmute" else "mute"
        trackButtonTap(action)
    }


    fun trackVideoToggle(isVideoOn: Boolean?) {
        // A null state counts as off, the same as false, and gives "video on" only when it is
        // exactly true.
        val action = if (isVideoOn == true) "video on" else "video off"
        trackButtonTap(action)
    }

    fun trackEndMeeting() {
        trackButtonTap("end meeting")
    }

    fun trackLeaveMeeting() {
        trackButtonTap("leave meeting")
    }

    fun trackReturnToMainMeeting() {
        trackButtonTap("return to main meeting")
    }

    fun trackViewParticipants() {
        trackButtonTap("view participant list")
    }

    fun trackSeeWaitingRoom() {
        trackButtonTap("see waiting room")
    }

    fun trackScreenSharing() {
        trackButtonTap("screen sharing")
    }

    fun trackInviteParticipant() {
        trackButtonTap("invite participant")
    }

    fun trackRecording(isRecording: Boolean) {
        // The label describes the tap from the current state: while recording the tap pauses,
        // otherwise it starts recording.
        trackButtonTap(if (isRecording) "pause recording" else "record meeting" )
    }

    private fun trackButtonTap(action: String) {
        // Every button tap shares this event name, and the type param reads isBreakoutRoom at the
        // moment of the tap rather than caching it.
        val event = TrackingEvent("RCV_RoomsController_inMeeting_activeMeetingButton")
        event.addParam("tapButton", action)
            .addParam("type", if(ControllerServiceLocator.meetingService.isBreakoutRoom) "breakout room" else "main meeting")
        AnalyticsTracker.trackEvent(event)
    }

    fun trackInviteSent(contacts: List<TokenContact>) {
        // "yes" if at least one contact isRoom; an empty list gives "no".
        val includeRoom = contacts.any { it.isRoom() }
        val event = TrackingEvent("RCV_RoomsController_inviteParticipantSent")
            .addParam("type", "contact")
            .addParam("includeRoom", if(includeRoom) "yes" else "no")
        AnalyticsTracker.trackEvent(event)
    }

    fun trackMeetingDuration(durationMs: Long) {
        val event = TrackingEvent("RCV_RoomsController_endMeeting")
            .addParam("duration", AnalyticsUtils.toSessionBucket(durationMs.div(1000)))
        AnalyticsTracker.trackEvent(event)
    }

    fun trackMeetingInfo() {
        val event = TrackingEvent("RCV_RoomsController_meetingInfo")
        AnalyticsTracker.trackEvent(event)
    }

    fun trackWaitingForHostLeave() {
        val event = TrackingEvent("RCV_RoomsController_waitingForHostAction")
            .addParam("action", "leave")
        AnalyticsTracker.trackEvent(event)
    }

    fun trackIconPosition(position: EIconPosition) {
        // As an expression with no else branch, this when must cover every EIconPosition value, so
        // adding a position will not compile until a label is added here.
        val eventName = when(position) {
            EIconPosition.LEFT_TOP -> "move to left top"
            EIconPosition.LEFT_BOTTOM -> "move to left bottom"
            EIconPosition.RIGHT_TOP -> "move to right top"
            EIconPosition.RIGHT_BOTTOM -> "move to right bottom"
        }
        trackThumbnailSetting(eventName)
    }

    fun trackThumbnailSize(big: Boolean) {
        val eventName = if (big) "size 2x" else "size 1x"
        trackThumbnailSetting(eventName)
    }

    private fun trackThumbnailSetting(action: String) {
        val event = TrackingEvent("RCV_RoomsController_thumbnailSetting")
            .addParam("action", action)
        AnalyticsTracker.trackEvent(event)
    }

    fun markInMeeting() {
        outOfMeeting = false
    }

    fun markOutOfMeeting() {
        outOfMeeting = true
    }

    fun trackSwapMonitor() {
        // Depends on the last markInMeeting/markOutOfMeeting call, not on the meeting service.
        val type = if (outOfMeeting) "out of meeting" else "in meeting"
        val event = TrackingEvent("RCV_RoomsController_swapMonitor")
            .addParam("type", type)
        AnalyticsTracker.trackEvent(event)
    }

    fun trackRateQuality(context: Context, entity: FeedbackEntity) {
        val issues = entity.issueTypes
        val event = TrackingEvent("RCV_RoomsController_rateQuality")
            .addParam("score", entity.star.toString())
            .addParam("audioIssue", context.getString(R.string.audio_issues).formatIssue(issues))
            .addParam("sharingIssues", context.getString(R.string.sharing_issues).formatIssue(issues))
            .addParam("videoIssues", context.getString(R.string.video_issues).formatIssue(issues))
            .addParam("usabilityIssues", context.getString(R.string.others_issues).formatIssue(issues))
            .addParam("incidentID", entity.incidentId ?: "")
            .addParamWithMultiStrings("feedback%s", entity.feedback ?: "", 255, 3, "")
        AnalyticsTracker.trackEvent(event)
    }

    fun trackScore(context: Context, score: Int) {
        // Zero or negative scores send no event at all.
        if (score <= 0) return
        val entity = FeedbackEntity(null, null, score, score)
        trackRateQuality(context, entity)
    }

    private fun String.formatIssue(issues: List<String>?): String {
        // "Null" means nothing was selected at all, which is not the same as "No" (other issues
        // were selected, but not this one).
        return if (issues.isNullOrEmpty()) {
            "Null"
        } else {
            if (issues.contains(this)) "Yes" else "No"
        }
    }

    private fun TrackingEvent.addParamWithMultiStrings(
            paramNameFormat: String,
            strValue: String,
            eachParamLength: Int,
            maxParamCount: Int,
            filler: String
    ): TrackingEvent {
        val length = strValue.length

        // Split the value into fixed-length chunks; the last chunk is also capped at eachParamLength
        val values = Array(maxParamCount) { filler }
        var startIndex = 0
        var index = 0
        var endIndex: Int
        while (length - startIndex > eachParamLength) {
            // Stops one slot early so the last slot takes the tail. For a length of 1000, slots 0
            // and 1 take 0..255 and 255..510, then the loop breaks at index 2.
            if (index + 1 >= maxParamCount) break
            endIndex = startIndex + eachParamLength
            values[index] = strValue.substring(startIndex, endIndex)
            startIndex = endIndex
            index++
        }

        // Fills the slot that index points at. For a length of 1000 that is 510..765, with the
        // rest dropped. For a length of 600 it is 510..600.
        if (startIndex < length) {
            endIndex = startIndex + eachParamLength
            if (endIndex >= length) endIndex = length
            values[index] = strValue.substring(startIndex, endIndex)
        }

        values.forEachIndexed { i: Int, str: String ->
            this.addParam(String.format(paramNameFormat, i + 1), str)
        }

        return this
    }

    fun trackAdhocInvite(skip: Boolean) {
        val action = if (skip) "skip invite" else "invite participant"
        val event = TrackingEvent("RCV_RoomsController_adhocMeetingInvite")
            .addParam("tapButton", action)
        AnalyticsTracker.trackEvent(event)
    }

    fun trackControlCamera() {
         trackButtonTap("Control camera")
    }

    fun trackInviteByPhone(connected: Boolean) {
        val event = TrackingEvent("RCV_RoomsController_inviteByPhoneSent")
            .addParam("type", if(connected) "Connected" else "No answer")
        AnalyticsTracker.trackEvent(event)
    }
}
