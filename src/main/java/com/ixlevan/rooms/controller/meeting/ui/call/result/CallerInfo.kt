/*
 * Plain holder for one caller's meeting id, name, avatar and number.
 */
package com.ixlevan.rooms.controller.meeting.ui.call.result

class CallerInfo(
    val meetingId: String,
    val name: String,
    val avatarUrl: String,
    val phoneNumber: String
) {
}
