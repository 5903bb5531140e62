/*
 * Derives convenience flags and a role from a participant's host, moderator, mute and PSTN state.
 */
package com.ixlevan.rooms.controller.meeting.participant

import com.selvedex.core.rcv.IParticipant
import com.ixlevan.rooms.controller.meeting.ui.participants.ParticipantRole

val IParticipant.isHostOrModerator: Boolean
    get() = isHost or isModerator

val IParticipant.isVideoActive: Boolean
    get() = !videoLocalMute() && !videoServerMute()

/**
 * Audio counts as active only when neither the local nor the server mute is set.
 */
val IParticipant.isAudioActive: Boolean
    get() = !audioLocalMute() && !audioServerMute()

val IParticipant.isPstnAndNonPstnSession: Boolean
    get() = isPstn && !hasNonPstnSession()

val IParticipant.role: ParticipantRole
    get() = when {
        isHost -> ParticipantRole.HOST
        isModerator -> ParticipantRole.MODERATOR
        else -> ParticipantRole.PARTICIPANT
    }
