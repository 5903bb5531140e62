/*
 * Connects an on-screen dial pad to a phone number field and reports numbers to a DialpadListener.
 * Digit keys write through an InputConnection taken from the EditText, so the pad edits the field
 * like a keyboard. A TextWatcher reformats each non-empty entry to the local format of the user's
 * country, toggles the delete and dial buttons, and forwards the result through onNumberChanged.
 * Delete removes one character, skipping back over formatting separators, while a long press
 * clears the number and the callee name. Dial passes the current text to onDial only when it is
 * non-empty and the device is online.
 */
package com.ixlevan.rooms.controller.meeting.ui.call.result

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.rcf.PhoneNumberFormatUtil
import com.selvedex.uikit.util.showNetworkErrorAlert
import com.selvedex.widgets.icon.FontIconTextView
import com.ixlevan.pal.impl.utils.NetworkUtil
import com.ixlevan.rooms.controller.widget.DialpadView
import com.ixlevan.rooms.controller.widget.MeetingActionView

class DialpadController(
    private val dialPadRootView: ConstraintLayout,
    private val smallCalleeName: TextView,
    private val phoneNumberView: EditText,
    private val dialPadView: DialpadView,
    private val deleteButton: FontIconTextView,
    private val dialButton: MeetingActionView
) {
    /**
     * Set by setListener; until then number changes and dial requests go nowhere.
     */
    private var listener: DialpadListener? = null
    /**
     * Copy of the field's text after formatting, refreshed in afterTextChanged.
     */
    private var phoneNumber = ""
    /**
     * Read once from the user's main number at construction; later changes to that number are not
     * picked up here.
     */
    private var countryCode = PhoneNumberFormatUtil.getCountryCodeFromPhoneNumber(
        CommonProfileInformation.getUserMainNumber()
    )


    private val clickListener: View.OnClickListener = View.OnClickListener {
        when (it) {
            deleteButton -> {
                // A plain delete would only remove a separator, so the nearest digit to the left
                // goes instead. For example, with "(650) " and the cursor at the end, the walk
                // passes the space and ')' and deletes the '0'.
                if (hasSeparatorBeforeCursor()) {
                    deleteLastDigit()
                } else {
                    // Removes the single character before the cursor through the same connection
                    // the dial pad types into.
                    inputConnection.deleteSurroundingText(1, 0)
                }
            }

            dialButton -> {
                if (phoneNumberView.text.isEmpty()) {
                    return@OnClickListener
                }
                if (!NetworkUtil.hasNetwork(it.context)) {
                    showNetworkErrorAlert(it.context)
                    return@OnClickListener
                }
                listener?.onDial(phoneNumberView.text.toString())
            }
        }
    }

    /**
     * Returning true consumes the long press so no click follows it.
     */
    private val longClickListener: View.OnLongClickListener = View.OnLongClickListener {
        clearFields()
        true
    }

    private fun clearFields() {
        phoneNumberView.setText("")
        smallCalleeName.text = ""
    }

    /**
     * Assigned in init before any tap can arrive; the click lambda reads it only at tap time.
     */
    private var inputConnection: InputConnection

    init {
        // A fresh EditorInfo is passed only to obtain the connection, which the dial pad shares so
        // its key presses land in the field.
        inputConnection = phoneNumberView.onCreateInputConnection(EditorInfo())
        dialPadView.inputConnection = inputConnection
        deleteButton.setOnClickListener(clickListener)
        deleteButton.setOnLongClickListener(longClickListener)
        dialButton.setOnClickListener(clickListener)
        dialButton.setOnClickListener(clickListener)
        // Starts disabled because the field starts empty; afterTextChanged enables it on first
        // input.
        dialButton.isEnabled = false

        phoneNumberView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    phoneNumber = s.toString()
                    if (s.isEmpty()) {
                        deleteButton.visibility = View.INVISIBLE
                        dialButton.isEnabled = false
                    } else {
                        deleteButton.visibility = View.VISIBLE
                        dialButton.isEnabled = true
                        // Rewrite the input in the local canonical format of the user's country.
                        val formattedPhoneNumber = PhoneNumberFormatUtil.formatE164ToLocalCanonicalByCountryCode(phoneNumber, countryCode)
                        // An empty format result keeps the raw input. replace re-enters
                        // afterTextChanged with the formatted text, and this check stops the loop
                        // once formatting leaves the text unchanged.
                        if (formattedPhoneNumber.isNotEmpty() && phoneNumber != formattedPhoneNumber) {
                            s.replace(0, s.length, formattedPhoneNumber)
                            phoneNumber = s.toString()
                        }
                    }

                    // Fires on every change, including a cleared field, with the formatted value.
                    listener?.onNumberChanged(phoneNumber)
                }
            }
        })
    }

    private fun hasSeparatorBeforeCursor(): Boolean {
        // Only these count as formatting; digits and any other character count as content.
        val separator = listOf('(', ')', ' ', '-')

        val position = phoneNumberView.selectionStart
        return if (position > 0) {
            return separator.contains(phoneNumberView.text[position - 1])
        } else {
            false
        }
    }

    private fun deleteLastDigit() {
        var startPosition = phoneNumberView.selectionStart
        // Walks left past non-digits to the nearest digit; if it reaches 0 without finding one,
        // nothing is deleted.
        while (startPosition > 0 && !phoneNumberView.text[startPosition - 1].isDigit()) {
            startPosition--
        }

        if (startPosition <= 0) {
            return
        }
        phoneNumberView.text.delete(startPosition - 1, startPosition)
    }

    fun showDialpad() {
        dialPadRootView.visibility = View.VISIBLE
        // Each show starts with an empty number and an empty callee name.
        clearFields()
    }

    fun hideDialpad() {
        dialPadRootView.visibility = View.GONE
    }

    fun setListener(cb: DialpadListener) {
        listener = cb
    }

    fun setCalleeName(name: String) {
        if (name.isNotEmpty()) {
            smallCalleeName.text = name
        } else {
            smallCalleeName.text = ""
        }
    }
}
