/*
 * Fixed meeting-action log events, each a singleton with its own description: mute toggles,
 * recording, sharing, incoming calls and requests, layout and volume changes, and join errors. All
 * report the meeting action category, so callers can pass any of them where a LoginEvent is
 * expected and read the category and text without knowing the subtype.
 */
package com.ixlevan.rooms.common.loginsight.event

import com.ixlevan.rooms.common.loginsight.LogCategory

sealed class MeetingActionEvent(
    override val description: String
) : LoginEvent {
    /**
     * Reads through the event getter, so the generic LogCategory view and the typed category
     * always return the same object.
     */
    override val loginEventType: LogCategory get() = event

    val event: LogCategory.MeetingActionCategory get() = LogCategory.MeetingActionCategory

    object MuteAudio : MeetingActionEvent("Mute audio")

    object UnmuteAudio : MeetingActionEvent("Unmute audio")

    object MuteVideo : MeetingActionEvent("Mute video")

    object UnmuteVideo : MeetingActionEvent("Unmute video")

    object StartRecord : MeetingActionEvent("Start record")

    object PauseRecord : MeetingActionEvent("Pause record")

    object LeaveMeeting : MeetingActionEvent("Leave meeting")

    object EndMeeting : MeetingActionEvent("End meeting")

    object ParticipantList : MeetingActionEvent("Participant list")

    object IncomingVideoCall : MeetingActionEvent("Incoming video call")

    object IncomingShare : MeetingActionEvent("Incoming share")

    object IncomingRequest : MeetingActionEvent("Incoming request")

    object StartLocalShareScreen : MeetingActionEvent("Start local share screen")

    object StopLocalShareScreen : MeetingActionEvent("Stop local share screen")

    object MeetingLayoutChanged : MeetingActionEvent("Meeting layout changed")

   object AutoFramingChanged : MeetingActionEvent("Auto framing changed")

    object ChangeVolume : MeetingActionEvent("Change volume")

    /**
     * Join and connect errors sit here rather than in a separate error group, so they are logged
     * as meeting actions.
     */
    object JoinMeetingError : MeetingActionEvent("Join meeting error")

    object ConnectMeetingError : MeetingActionEvent("Connect meeting error")

    /*
    * An incoming phone call.
    * */
    object IncomingPhoneCall : MeetingActionEvent("Incoming phone call")

    object ReceivedMeetingAction : MeetingActionEvent("Received meeting action")


}
