package com.ixlevan.rooms.controller.meeting.ui.avaction

import com.selvedex.core.rcv.IParticipant
import com.ixlevan.rooms.controller.meeting.participant.isHostOrModerator

/**
 * Whether the participant's audio is blocked by host.
 */
val IParticipant.isAudioBlocked: Boolean
    get() = isAudioBlockedByHost()

/**
 * Whether the participant's audio is muted.
 */
val IParticipant.hasAudioMute: Boolean
    get() = hasAudioMuteFlag()

/**
 * Whether the participant's video is blocked by host.
 */
val IParticipant.isVideoBlocked: Boolean
    get() = isVideoBlockedByHost()

/**
 * Whether the participant's video is muted.
 */
val IParticipant.hasVideoMute: Boolean
    get() = hasVideoMuteFlag()

private fun IParticipant.hasAudioMuteFlag(): Boolean {
    // Either a local or a server mute counts as muted.
    return audioLocalMute() || audioServerMute()
}

private fun IParticipant.hasVideoMuteFlag(): Boolean {
    return videoLocalMute() || videoServerMute()
}

private fun IParticipant.isAudioBlockedByHost(): Boolean {
    // Muted, not host or moderator, and not allowed to unmute means the user cannot unmute on
    // their own.
    return hasAudioMuteFlag() && !isHostOrModerator && !isAllowUmuteAudio
}

private fun IParticipant.isVideoBlockedByHost(): Boolean {
    return hasVideoMuteFlag() && !isHostOrModerator && !isAllowUmuteVideo
}
