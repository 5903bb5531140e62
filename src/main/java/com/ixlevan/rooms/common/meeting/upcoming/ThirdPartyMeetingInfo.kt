/*
 * Holds the title, id and dial-in numbers parsed for a meeting.
 */
package com.ixlevan.rooms.common.meeting.upcoming

data class ThirdPartyMeetingInfo(
    val meetingTitle: String,
    val meetingId: String,
    val dialInNumber: String,
    val displayNumber: String,
    val displayRichDialInNumber: String
)
