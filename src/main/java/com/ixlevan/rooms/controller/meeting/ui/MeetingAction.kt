/*
 * Models the three ways a meeting screen can open as a sealed hierarchy: start with optional
 * contacts, join by id, or resume an ongoing meeting. Each variant has hand-written equals,
 * hashCode and toString. Extension properties flatten the variants into one nullable view, giving
 * null where a variant lacks a field. This lets ControllerMeetingActivity copy any action into
 * Intent extras or fragment arguments without type checks. meetingAction yields the Intent action
 * names that its onCreate parses back.
 */
package com.ixlevan.rooms.controller.meeting.ui

sealed class MeetingAction {

    class Start(val contactIds: LongArray? = null) : MeetingAction() {
        /**
         * contentToString prints the array's elements rather than its identity, and prints "null"
         * for a null array.
         */
        override fun toString() = "Start(contactIds=${contactIds.contentToString()})"
        override fun equals(other: Any?) = this === other || other is Start && contactIds == other.contactIds
        override fun hashCode() = contactIds?.contentHashCode() ?: 0
    }

    class Join(
        val meetingId: String,
        val password: String? = null,
        val joinUrl: String? = null,
        val sendAction: Boolean = true
    ) : MeetingAction() {
        override fun toString() = "Join(meetingId=$meetingId, password=$password, " +
            "joinUrl=$joinUrl, sendAction=$sendAction)"
        override fun equals(other: Any?) = this === other || other is Join &&
            meetingId == other.meetingId && password == other.password &&
            joinUrl == other.joinUrl && sendAction == other.sendAction
        /**
         * Combines the fields with the 31 multiplier, counting nulls as 0 and sendAction as 1 or
         * 0. For example, with both optional fields null and sendAction false, the result is 29791
         * times meetingId.hashCode().
         */
        override fun hashCode() = 31 * (31 * (31 * meetingId.hashCode() + (password?.hashCode() ?: 0))
            + (joinUrl?.hashCode() ?: 0)) + (if (sendAction) 1 else 0)
    }

    class OnGoing(val meetingId: String, val password: String? = null, val startTimeInMs: Long? = null) :
        MeetingAction() {
        override fun toString() = "OnGoing(meetingId=$meetingId, password=$password, startTimeInMs=$startTimeInMs)"
        override fun equals(other: Any?) = this === other || other is OnGoing &&
            meetingId == other.meetingId && password == other.password && startTimeInMs == other.startTimeInMs
        /**
         * Uses the same scheme; with password and startTimeInMs both null, the result is 961 times
         * meetingId.hashCode().
         */
        override fun hashCode() = 31 * (31 * meetingId.hashCode() + (password?.hashCode() ?: 0)) +
            (startTimeInMs?.hashCode() ?: 0)
    }
}

/**
 * Each when is exhaustive over the sealed class, so adding a variant forces every accessor below
 * to handle it.
 */
val MeetingAction.meetingId: String?
    get() = when (this) {
        is MeetingAction.Start -> null
        is MeetingAction.Join -> meetingId
        is MeetingAction.OnGoing -> meetingId
    }

val MeetingAction.meetingPassword: String?
    get() = when (this) {
        is MeetingAction.Start -> null
        is MeetingAction.Join -> password
        is MeetingAction.OnGoing -> password
    }

val MeetingAction.joinUrl: String?
    get() = when (this) {
        is MeetingAction.Start -> null
        is MeetingAction.Join -> joinUrl
        is MeetingAction.OnGoing -> null
    }

val MeetingAction.meetingAction: String
    get() = when (this) {
        is MeetingAction.Start -> "start"
        is MeetingAction.Join -> "join"
        is MeetingAction.OnGoing -> "ongoing"
    }

val MeetingAction.meetingStartTimeInMs: Long?
    get() = when (this) {
        is MeetingAction.Start -> null
        is MeetingAction.Join -> null
        is MeetingAction.OnGoing -> startTimeInMs
    }

val MeetingAction.contactIds: LongArray?
    get() = when (this) {
        is MeetingAction.Start -> contactIds
        is MeetingAction.Join -> null
        is MeetingAction.OnGoing -> null
    }

val MeetingAction.sendAction: Boolean?
    get() = when (this) {
        is MeetingAction.Start -> null
        is MeetingAction.Join -> sendAction
        is MeetingAction.OnGoing -> null
    }
