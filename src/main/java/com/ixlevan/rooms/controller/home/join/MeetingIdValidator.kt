/*
 * Length checks for meeting id and dial input, where dashes count as digits and add to the length.
 */
package com.ixlevan.rooms.controller.home.join

fun isValidMeetingId(meetingId: String): Boolean {
    val isDigitOnly = meetingId.all {
        Character.isDigit(it) || it == '-'
    }
    // Empty input lands here, because all is true when there are no characters, and it fails; the
    // else branch is never empty.
    if (isDigitOnly) {
        // Numeric ids need at least 11 characters, dashes included
        return meetingId.length >= 11
    } else {
        return meetingId.isNotEmpty()
    }
}

fun isValidDialNumber(number: String): Boolean {
    return isValidDialString(number)
}

private fun isValidDialString(dialString: String): Boolean {
    val isDigitOnly = dialString.all {
        Character.isDigit(it) || it == '-'
    }
    if (isDigitOnly) {
        return dialString.length < 15
    } else {
        return dialString.length < 20
    }
}
