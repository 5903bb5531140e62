/*
 * Cleans up the text of an edit field after every change. It strips everything but ASCII letters
 * and digits. Digit-only text is cut to twelve digits and given a dash after each group of three,
 * and any other text is capped at twenty characters. The formatting flag stops the edits made here
 * from formatting the text again when they fire the watcher.
 */
package com.ixlevan.rooms.controller.widget

import android.text.Editable
import android.text.TextWatcher

class DashFormatTextWatcher : TextWatcher {

    /**
     * Set while formatText edits the text, so the nested afterTextChanged calls those edits cause
     * return at once.
     */
    private var formatting = false
    private val separator = "-"

    companion object {
        private const val BREAK = 3
        private const val LENGTH = BREAK * 4
        private const val TEXT_LENGTH = 20
    }

    override fun afterTextChanged(editable: Editable?) {
        if (!formatting && editable != null) {
            formatting = true
            formatText(editable)
            formatting = false
        }
    }

    private fun formatText(editable: Editable) {
        // walk backwards so deletions don't shift the indices still to visit
        for (index in editable.indices.reversed()) {
            val char = editable[index]
            if (!isAllowedChar(char)) {
                editable.delete(index, index + 1)
            }
        }

        // Empty text also counts as a number, since all() is true on it, but nothing gets inserted
        // at length zero.
        val isNumber = editable.all { it.isDigit() }
        if (isNumber) {
            if (editable.length > LENGTH) {
                editable.delete(LENGTH, editable.length)
            }
            // Dashes from earlier passes were stripped above, so they are rebuilt each time, and
            // each check sees the length after the previous insert: "1234567" becomes "123-4567"
            // (8 chars), then "123-456-7".
            if (editable.length >= BREAK + 1 + 0 * (BREAK + 1)) {
                editable.insert(BREAK  + 0 * (BREAK + 1), separator)
            }
            if (editable.length >= BREAK + 1 + 1 * (BREAK + 1)) {
                editable.insert(BREAK  + 1 * (BREAK + 1), separator)
            }
            if (editable.length >= BREAK + 1 + 2 * (BREAK + 1)) {
                editable.insert(BREAK  + 2 * (BREAK + 1), separator)
            }
        } else {
            if (editable.length > TEXT_LENGTH) {
                editable.delete(TEXT_LENGTH, editable.length)
            }
        }
    }

    private fun isAllowedChar(c: Char) = c in '0'..'9' || c in 'a'..'z' || c in 'A'..'Z'

    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) = Unit

    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) = Unit
}
