/*
 * Turns calls from the app into LogInsightManager.reportAction calls, each pairing a fixed event
 * constant from the AppStateEvent, MeetingActionEvent, FeatureEvent or SessionEvent groups with an
 * optional detail string. reportAction passes the event's description, its event type name and the
 * detail on to LogInsightWrapper.logStep. The object holds no state, so the methods can be called
 * in any order and from any caller. The event chosen by each method is set by its body alone and
 * does not always match the method name, so check the body before relying on what a call records.
 */
package com.ixlevan.rooms.common.loginsight

import com.selvedex.core.rcv.EMeetingLayoutType
import com.selvedex.core.rcv.RcvEventName
import com.ixlevan.rooms.common.loginsight.event.AppStateEvent
import com.ixlevan.rooms.common.loginsight.event.FeatureEvent
import com.ixlevan.rooms.common.loginsight.event.MeetingActionEvent
import com.ixlevan.rooms.common.loginsight.event.SessionEvent
import com.ixlevan.rooms.common.upgrade.ControllerRole

object LogInsightActions {

    /** The callers reach this object as X.instance. */
    val instance: LogInsightActions get() = this

    /**
     * No detail is passed here, so reportAction falls back to its default info argument.
     */
    fun logShareStart() {
        LogInsightManager.reportAction(AppStateEvent.EnterBackground)
    }

    fun logShareStop() {
        LogInsightManager.reportAction(AppStateEvent.BackToForeground)
    }

    @JvmStatic
    fun logNamedPanelEvent(name: String) {
        LogInsightManager.reportAction(AppStateEvent.ActivityResume, name)
    }

    @JvmStatic
    fun logNamedViewEvent(name: String) {
        LogInsightManager.reportAction(AppStateEvent.ActivityPause, name)
    }

    /**
     * The flag selects between the two audio events: true reports MuteAudio and false reports
     * UnmuteAudio.
     */
    fun logVideoToggle(state: Boolean) {
        LogInsightManager.reportAction(if (state) MeetingActionEvent.MuteAudio else MeetingActionEvent.UnmuteAudio)
    }

    /**
     * true reports MuteVideo and false reports UnmuteVideo.
     */
    fun logAudioToggle(state: Boolean) {
        LogInsightManager.reportAction(if (state) MeetingActionEvent.MuteVideo else MeetingActionEvent.UnmuteVideo)
    }

    fun logChatToggleAction() {
        LogInsightManager.reportAction(MeetingActionEvent.StartLocalShareScreen)
    }

    fun logShareStopAction() {
        LogInsightManager.reportAction(MeetingActionEvent.StopLocalShareScreen)
    }

    /**
     * true reports StartRecord and false reports PauseRecord, both without a detail.
     */
    fun logMeetingLock(state: Boolean) {
        if (state) LogInsightManager.reportAction(MeetingActionEvent.StartRecord) else LogInsightManager.reportAction(MeetingActionEvent.PauseRecord)
    }

    fun logAnnotationStart() {
        LogInsightManager.reportAction(MeetingActionEvent.LeaveMeeting)
    }

    fun logShareCancel() {
        LogInsightManager.reportAction(MeetingActionEvent.EndMeeting)
    }

    /**
     * The number is sent as decimal text under ChangeVolume. For example, 7 becomes "7".
     */
    fun logPageIndex(value: Int) {
        LogInsightManager.reportAction(MeetingActionEvent.ChangeVolume, value.toString())
    }

    /**
     * The Boolean becomes the text "true" or "false" under AutoFramingChanged.
     */
    fun logBooleanFlag(value: Boolean) {
        LogInsightManager.reportAction(MeetingActionEvent.AutoFramingChanged, value.toString())
    }

    /**
     * Only three layout values get a readable label. Any other layout falls to the else branch and
     * is still reported, carrying that branch's label.
     */
    fun logMeetingLayout(layoutType: EMeetingLayoutType) {
        val string = when (layoutType) {
            EMeetingLayoutType.ACTIVE_SPEAKER_VIEW -> "active speaker"
            EMeetingLayoutType.GALLERY_VIEW -> "gallery"
            EMeetingLayoutType.CONTENT_ONLY_VIEW -> "content only"
            else -> ""
        }
        LogInsightManager.reportAction(MeetingActionEvent.MeetingLayoutChanged, string)
    }

    /**
     * This and the following participant-list methods all report
     * MeetingActionEvent.ParticipantList, so the detail text is the only thing that tells these
     * actions apart in the log.
     */
    fun logMuteAllAllowUnmute() {
        LogInsightManager.reportAction(MeetingActionEvent.ParticipantList, "Mute all - allow unmuting")
    }

    fun logMuteAllBlockUnmute() {
        LogInsightManager.reportAction(MeetingActionEvent.ParticipantList, "Mute all - block unmuting")
    }

    fun logUnmuteAll() {
        LogInsightManager.reportAction(MeetingActionEvent.ParticipantList, "Unmute all")
    }

    /**
     * true records "make moderator" and false records "revoke moderator".
     */
    fun logModeratorChange(state: Boolean) {
        LogInsightManager.reportAction(
            MeetingActionEvent.ParticipantList, if (state) "make moderator" else "revoke moderator"
        )
    }

    fun logHangupParticipant() {
        LogInsightManager.reportAction(MeetingActionEvent.ParticipantList, "hangup participant")
    }

    fun logStopShare() {
        LogInsightManager.reportAction(MeetingActionEvent.ParticipantList, "Stop share")
    }

    fun logEnableVideoAll() {
        LogInsightManager.reportAction(MeetingActionEvent.ParticipantList, "Enable video for all")
    }

    fun logDisableVideoAllow() {
        LogInsightManager.reportAction(MeetingActionEvent.ParticipantList, "Disable video but allow enable")
    }

    fun logDisableVideoBlock() {
        LogInsightManager.reportAction(MeetingActionEvent.ParticipantList, "Disable video and block")
    }

    fun logMoveToWaitingRoom() {
        LogInsightManager.reportAction(MeetingActionEvent.ParticipantList, "Move to waiting room")
    }

    /**
     * A null name, or any name not listed, maps to null, and then nothing is reported. The single
     * and "all" audio variants share a label, so both produce "By Moderator mute" or "By Moderator
     * unmute".
     */
    fun logModeratorEvent(name: RcvEventName?) {
        val string = when (name) {
            RcvEventName.HOSTCONTROL_AUDIO_MUTED_BY_MODERATOR, RcvEventName.HOSTCONTROL_AUDIO_MUTED_ALL_BY_MODERATOR -> "mute"
            RcvEventName.HOSTCONTROL_AUDIO_UNMUTED_BY_MODERATOR, RcvEventName.HOSTCONTROL_AUDIO_UNMUTED_ALL_BY_MODERATOR -> "unmute"
            RcvEventName.HOSTCONTROL_VIDEO_MUTED_BY_MODERATOR -> "video off"
            RcvEventName.HOSTCONTROL_VIDEO_UNMUTED_BY_MODERATOR -> "video on"
            else -> null
        }
        string?.let {
            LogInsightManager.reportAction(MeetingActionEvent.ParticipantList, "By Moderator $it")
        }
    }

    fun logShowAllParticipants() {
        LogInsightManager.reportAction(MeetingActionEvent.ParticipantList, "Show all participants")
    }

    fun logShowVideoOnly() {
        LogInsightManager.reportAction(MeetingActionEvent.ParticipantList, "Show video participants only")
    }

    fun logLockMeeting() {
        LogInsightManager.reportAction(MeetingActionEvent.ParticipantList, "Lock meeting")
    }

    fun logUnlockMeeting() {
        LogInsightManager.reportAction(MeetingActionEvent.ParticipantList, "Unlock meeting")
    }

    /**
     * The if expression is the right operand of the concatenation. For example, true yields
     * "ShareControl: all".
     */
    fun logShareControl(state: Boolean) {
        LogInsightManager.reportAction(
            MeetingActionEvent.ParticipantList, "ShareControl: " + if (state) "all" else "limited"
        )
    }

    /**
     * true yields "Admit Waiting: Short cut admit" and false yields "Admit Waiting: Individual
     * admit".
     */
    fun logAdmitWaitingMode(state: Boolean) {
        LogInsightManager.reportAction(
            MeetingActionEvent.ParticipantList, "Admit Waiting: " + if (state) "Short cut admit" else "Individual admit"
        )
    }

    fun logAdmitAll() {
        LogInsightManager.reportAction(MeetingActionEvent.ParticipantList, "Admit Waiting: Admit all")
    }

    fun logDenyWaiting() {
        LogInsightManager.reportAction(MeetingActionEvent.ParticipantList, "Admit Waiting: Deny")
    }

    /**
     * The accept and reject methods share one event per topic, IncomingShare or IncomingRequest,
     * and differ only in the detail word.
     */
    fun logAcceptShare() {
        LogInsightManager.reportAction(MeetingActionEvent.IncomingShare, "Accept")
    }

    fun logRejectShare() {
        LogInsightManager.reportAction(MeetingActionEvent.IncomingShare, "Reject")
    }

    fun logAcceptRequest() {
        LogInsightManager.reportAction(MeetingActionEvent.IncomingRequest, "Accept")
    }

    fun logRejectRequest() {
        LogInsightManager.reportAction(MeetingActionEvent.IncomingRequest, "Reject")
    }

    fun logIgnoreRequest() {
        LogInsightManager.reportAction(MeetingActionEvent.IncomingRequest, "Ignore")
    }

    /**
     * A null text is dropped silently. Any non-null text is reported unchanged under
     * ReceivedMeetingAction.
     */
    fun logCustomText(text: String?) {
        text?.let {
            LogInsightManager.reportAction(MeetingActionEvent.ReceivedMeetingAction, it)
        }
    }

    /**
     * This and the following toggle methods each report the FeatureEvent written in their own
     * body, with "ON" for true and "OFF" for false.
     */
    fun logChatEnabled(value: Boolean) {
        LogInsightManager.reportAction(FeatureEvent.WelcomeMessage, if (value) "ON" else "OFF")
    }

    fun logMuteEnabled(value: Boolean) {
        LogInsightManager.reportAction(FeatureEvent.Feedback, if (value) "ON" else "OFF")
    }

    fun logVideoEnabled(value: Boolean) {
        LogInsightManager.reportAction(FeatureEvent.AutoStartMeeting, if (value) "ON" else "OFF")
    }

    fun logAudioEnabled(value: Boolean) {
        LogInsightManager.reportAction(FeatureEvent.AutoStopMeeting, if (value) "ON" else "OFF")
    }

    fun logRecordEnabled(value: Boolean) {
        LogInsightManager.reportAction(FeatureEvent.IncomingVideoCallAutoAccept, if (value) "ON" else "OFF")
    }

    fun logLockEnabled(value: Boolean) {
        LogInsightManager.reportAction(FeatureEvent.IncomingVideoCallDnd, if (value) "ON" else "OFF")
    }

    fun logWaitingEnabled(value: Boolean) {
        LogInsightManager.reportAction(FeatureEvent.ScreenSaver, if (value) "ON" else "OFF")
    }

    fun logShareEnabled(value: Boolean) {
        LogInsightManager.reportAction(FeatureEvent.VoiceCommand, if (value) "ON" else "OFF")
    }

    /**
     * The when is used as an expression over ControllerRole with no else branch, so it must cover
     * every role. Adding a role will stop this from compiling until a label is added.
     */
    fun logRole(role: ControllerRole) {
        LogInsightManager.reportAction(FeatureEvent.UpgradeButton, when (role) {
            ControllerRole.CONTROLLER -> "controller"
            ControllerRole.HOST -> "host"
            ControllerRole.BOTH -> "both"
        })
    }

    /**
     * This uses the same role labels as logRole but reports them under ForceUpgradeButton instead
     * of UpgradeButton.
     */
    fun logRoleChange(role: ControllerRole) {
        LogInsightManager.reportAction(FeatureEvent.ForceUpgradeButton, when (role) {
            ControllerRole.CONTROLLER -> "controller"
            ControllerRole.HOST -> "host"
            ControllerRole.BOTH -> "both"
        })
    }

    /**
     * The count is embedded in the text. For example, 3 becomes "size: 3".
     */
    fun logSizeChange(size: Int) {
        LogInsightManager.reportAction(SessionEvent.UpcomingMeetingSize, "size: $size")
    }

    /**
     * The text is passed through unchanged under ConnectionStateChange.
     */
    fun logInfo(info: String) {
        LogInsightManager.reportAction(SessionEvent.ConnectionStateChange, info)
    }
}
