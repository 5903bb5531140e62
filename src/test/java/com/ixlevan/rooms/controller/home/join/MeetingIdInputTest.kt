/*
 * Runs DashFormatTextWatcher over raw text and checks the formatted result, then checks
 * isValidMeetingId on both formatted and plain ids.
 */
package com.ixlevan.rooms.controller.home.join

import android.text.SpannableStringBuilder
import com.ixlevan.rooms.controller.widget.DashFormatTextWatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Join by meeting id (C3): the id field's dash formatting and the id check behind the join button. */
@RunWith(RobolectricTestRunner::class)
class MeetingIdInputTest {

    private fun typed(text: String): String {
        val editable = SpannableStringBuilder(text)
        DashFormatTextWatcher().afterTextChanged(editable)
        return editable.toString()
    }

    @Test
    fun digitsAreGroupedByThreeAndCappedAtTwelve() {
        // Thirteen digits are cut to twelve and then grouped by three, giving 123-456-789-012.
        assertEquals("123-456-789-012", typed("1234567890123"))
        assertEquals("123-4", typed("12-34"))
    }

    @Test
    fun lettersDropTheDashesAndCapAtTwenty() {
        // Once a letter is present, dashes, spaces and underscores are all dropped, leaving abc12.
        assertEquals("abc12", typed("a-b c_12"))
        assertEquals(20, typed("x".repeat(25)).length)
    }

    @Test
    fun numericIdsNeedElevenCharactersOthersAnyText() {
        // Nine digits format to 123-456-789, eleven characters, which is valid. Eight digits
        // format to ten characters and fail.
        assertTrue(isValidMeetingId(typed("123456789")))
        assertFalse(isValidMeetingId(typed("12345678")))
        assertTrue(isValidMeetingId("room"))
        assertFalse(isValidMeetingId(""))
    }
}
