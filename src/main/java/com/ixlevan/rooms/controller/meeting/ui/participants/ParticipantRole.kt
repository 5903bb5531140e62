/*
 * The three roles the participant list passes to in-meeting row holders; the adapter defaults to
 * PARTICIPANT.
 */
package com.ixlevan.rooms.controller.meeting.ui.participants

enum class ParticipantRole {
    HOST,
    MODERATOR,
    PARTICIPANT
}
