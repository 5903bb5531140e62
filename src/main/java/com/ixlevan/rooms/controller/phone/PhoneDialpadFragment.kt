/*
 * Hosts the phone dialpad. The on-screen DialpadView types into the number field through that
 * field's input connection, and a text watcher stores the text, asks the presenter for a contact
 * match and rewrites the field in the presenter's format. The call button checks the connection
 * status first, then the number's validity, then has the presenter place the call and switches the
 * host activity to the calling screen. The presenter is created along with the fragment, registers
 * its listeners at that point, and is disposed in onDestroy.
 */
package com.ixlevan.rooms.controller.phone

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.selvedex.core.rcf.ContactInfo
import com.selvedex.provider.ProviderHolder
import com.selvedex.tracking.event.TrackingEvent
import com.selvedex.uikit.base.fragment.BaseFragment
import com.selvedex.uikit.util.Logger2
import com.selvedex.uikit.util.showDialog
import com.selvedex.widgets.icon.FontIconTextView
import com.ixlevan.rooms.common.connection2.ConnectionServiceLocator
import com.ixlevan.rooms.common.connection2.ConnectionStatus
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.widget.DialpadView
import com.ixlevan.rooms.controller.widget.MeetingActionView

class PhoneDialpadFragment : BaseFragment(), ProviderHolder, ContactView {
    override fun getProvider(): TrackingEvent = TrackingEvent("Phone", "RCV_RoomsController_keyPad")

    /**
     * Built together with the fragment, before any view exists. The showContact and showNumber
     * callbacks use requireView, which throws while there is no view.
     */
    private val presenter = PhoneDialpadPresenter(this)
    /**
     * Latest text of the number field, which after the watcher's rewrite is the formatted form. It
     * stays null until the first edit.
     */
    private var phoneNumber: String? = null

    override fun createView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater?.inflate(R.layout.phone_dialpad_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().requireViewById<FontIconTextView>(R.id.deleteButton).text =
            resources.getString(R.string.icon_delete)
        requireView().requireViewById<MeetingActionView>(R.id.callButton)
            .setOnClickListener {
                onCallButtonClick()
            }

        // The DialpadView gets the field's own input connection, so key presses reach the field as
        // typed text and fire the text watcher.
        val connection = requireView().requireViewById<EditText>(R.id.phoneNumberView)
            .onCreateInputConnection(EditorInfo())
        requireView().requireViewById<DialpadView>(R.id.dialpadView)
            .inputConnection = connection
        requireView().requireViewById<FontIconTextView>(R.id.deleteButton)
            .setOnClickListener {
                // When the cursor sits right after a separator, the nearest digit before it is
                // deleted instead of the separator itself.
                if (hasSeparatorBeforeCursor()) {
                    deleteFormatChars()
                } else {
                    // Removes one character before the cursor; a null connection makes this do
                    // nothing.
                    connection?.deleteSurroundingText(1, 0)
                }
            }
        requireView().requireViewById<FontIconTextView>(R.id.deleteButton)
            .setOnLongClickListener {
                Logger2.info(TAG, "delete long click")
                requireView().requireViewById<EditText>(R.id.phoneNumberView).text.let {
                    it.clear()
                }
                // Returning true consumes the long press, so the plain click handler doesn't also
                // run.
                true
            }

        requireView().requireViewById<EditText>(R.id.phoneNumberView)
            .addTextChangedListener(DialpadTextWatcher())
        // The result is unused; the call only asks the call service to refresh its call state.
        presenter.isInCall()
    }

    fun onCallButtonClick() {
        // Connection problems are checked before the number itself, and each path shows at most
        // one dialog.
        when (ConnectionServiceLocator.connectionStatusService.getStatus()) {
            ConnectionStatus.NO_NETWORK -> {
                requireContext().showDialog(
                    R.string.no_network_title,
                    R.string.no_network_message
                )
            }

            ConnectionStatus.COMMUNICATION_BROKEN -> {
                showCommunicationBrokenDialog()
            }

            else -> {
                // Rejects a null or empty number and any number the presenter can't convert to
                // E.164.
                if (!presenter.isValidPhoneNumber(phoneNumber)) {
                    showDialFailedDialog()
                    return
                }
                // The host activity must be a ControllerPhoneActivity, or the cast after makeCall
                // throws.
                phoneNumber?.let {
                    presenter.makeCall(it)
                    (activity as ControllerPhoneActivity).showCallingScreen(false)
                }
            }
        }
    }

    private fun showCommunicationBrokenDialog() {
        requireContext().showDialog(
            R.string.communication_broken_title,
            R.string.communication_broken_message
        )
    }

    private fun showDialFailedDialog() {
        requireContext().showDialog(
            R.string.dial_failed_title,
            R.string.dial_failed_message
        )
    }

    /**
     * Looks only at the single character just before the cursor; a cursor at 0 gives false.
     */
    private fun hasSeparatorBeforeCursor(): Boolean {
        val chars = listOf('(', ')', ' ', '-')
        val pos = requireView().requireViewById<EditText>(R.id.phoneNumberView).selectionStart
        if (pos > 0) {
            return chars.contains(
                requireView().requireViewById<EditText>(R.id.phoneNumberView).text[pos - 1]
            )
        }
        return false
    }

    /**
     * Walks back over every non-digit before the cursor and deletes the first digit it finds; the
     * separators it skipped stay in place. In "(650) " with the cursor at the end, it skips the
     * space and ')' and removes the '0'. If there is no digit before the cursor, nothing changes.
     */
    private fun deleteFormatChars() {
        var pos = requireView().requireViewById<EditText>(R.id.phoneNumberView).selectionStart
        while (pos > 0 &&
            !requireView().requireViewById<EditText>(
                R.id.phoneNumberView
            ).text[pos - 1].isDigit()) {
            pos--
        }
        if (pos > 0) {
            requireView().requireViewById<EditText>(R.id.phoneNumberView).text.delete(
                pos - 1,
                pos
            )
        }
    }

    override fun showContact(info: ContactInfo) {
        Logger2.info(
            TAG,
            "phoneNumber $phoneNumber contactInfo number ${info.number}"
        )
        // The name is shown only while the activity has window focus and the contact's number
        // exactly equals the field's current text. This drops results for a number the user has
        // since edited.
        if (activity?.hasWindowFocus() == true && phoneNumber == info.number) {
            requireView().requireViewById<TextView>(R.id.calleeName).text =
                info.name
        }
    }

    override fun showNumber(callId: String) {
        // View.post runs the update on the UI thread, so this callback can arrive from any thread.
        requireView().requireViewById<TextView>(R.id.callerIdView)
            .post {
                requireView().requireViewById<TextView>(R.id.callerIdView).text =
                    getString(
                        R.string.caller_id_format,
                        presenter.formatNumber(callId)
                    )
            }
    }

    override fun onDestroy() {
        // The presenter is disposed first, so its call-service listeners are removed before the
        // fragment is torn down.
        presenter.dispose()
        super.onDestroy()
    }

    private inner class DialpadTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        /**
         * Replacing the text runs this method again with the formatted text, which stores it in
         * phoneNumber and asks for a match again. The recursion ends only when formatNumber
         * returns its input unchanged, so the formatting must be stable on its own output.
         */
        override fun afterTextChanged(editable: Editable) {
            // The delete button is visible only while the field has text.
            requireView().requireViewById<FontIconTextView>(R.id.deleteButton).visibility =
                if (editable.isNotEmpty()) View.VISIBLE else View.GONE
            val text = editable.toString()
            this@PhoneDialpadFragment.phoneNumber = text
            presenter.inputDigits(text)
            val formatted = presenter.formatNumber(text)
            if (this@PhoneDialpadFragment.phoneNumber != formatted) {
                editable.replace(0, editable.length, formatted)
            }
        }
    }

    companion object {
        private const val TAG = "PhoneDialpadFragment"
    }
}
