/*
 * Shows a dialog with a single numeric text field and a confirm and cancel button, with the
 * keyboard forced visible. The positive button passes the typed text to the submit listener and
 * closes the dialog, and any other button only closes it. The listener is held only in a field, so
 * it must be set on this instance before a click and is null on an instance the system recreates.
 */
package com.ixlevan.rooms.host.debug

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.WindowManager
import android.widget.EditText
import com.ixlevan.rooms.common.base.AbstractRoomsDialogFragment
import com.ixlevan.rooms.host.R

class TextInputDialogFragment : AbstractRoomsDialogFragment(), DialogInterface.OnClickListener {
    private lateinit var editText: EditText
    private var submitListener: TextSubmitListener? = null

    fun setSubmitListener(listener: TextSubmitListener) {
        submitListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        editText = EditText(context)
        val filters = mutableListOf<InputFilter>()
        // Assigning an empty array leaves the field with no input filters, so input length is not
        // limited.
        editText.filters = filters.toTypedArray()
        // Requests a numeric keyboard for the field.
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        editText.requestFocus()

        val dialog = AlertDialog.Builder(requireActivity())
                .setTitle(R.string.input_dialog_title)
                .setPositiveButton(R.string.input_dialog_positive_button, this)
                .setNegativeButton(R.string.input_dialog_negative_button, this)
                .setView(editText)
                .create()
        // Asks for the soft keyboard to be shown as soon as the dialog window appears.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        return dialog
    }

    override fun onClick(di: DialogInterface?, i: Int) {
        when (i) {
            DialogInterface.BUTTON_POSITIVE -> {
                // The text is passed as typed, including an empty string. With no listener set,
                // the dialog is still dismissed.
                submitListener?.onTextSubmitted(editText.text.toString())
                dismiss()
            }

            else -> {
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface TextSubmitListener {
        fun onTextSubmitted(text: String)
    }
}
