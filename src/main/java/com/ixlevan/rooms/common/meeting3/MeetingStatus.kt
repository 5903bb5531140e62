/*
 * Each MeetingState subclass carries exactly one of these six status values.
 */
package com.ixlevan.rooms.common.meeting3

enum class MeetingStatus {
    IDLE,
    INCOMING,
    SCHEDULING,
    JOINING,
    HOLDING,
    ONGOING
}
