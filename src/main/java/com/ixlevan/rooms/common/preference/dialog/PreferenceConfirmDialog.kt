package com.ixlevan.rooms.common.preference.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.preference.PreferenceFragmentCompat
import com.ixlevan.rooms.common.preference.CleanableEditTextPreference

/**
 * Edits the text of the CleanableEditTextPreference under [key] of [caller]'s screen. Confirming
 * stores the new text (when the preference's change listener accepts it), then calls the callback
 * with it. A dialog that the fragment manager recreates (configuration change, process restore)
 * has lost its caller and callback, and closes itself.
 */
class PreferenceConfirmDialog() : DialogFragment() {
    private var key = ""
    private var caller: PreferenceFragmentCompat? = null
    private var callback: ((String) -> Unit)? = null

    constructor(key: String, caller: PreferenceFragmentCompat) : this() {
        this.key = key
        this.caller = caller
    }

    fun setCallback(callback: (String) -> Unit): PreferenceConfirmDialog {
        this.callback = callback
        return this
    }

    fun show(manager: FragmentManager) = show(manager, key)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (caller == null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val preference = caller?.findPreference<CleanableEditTextPreference>(key)
        val input = EditText(requireContext()).apply {
            setText(preference?.text)
            hint = preference?.hint
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(preference?.title)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val value = input.text.toString()
                if (preference?.callChangeListener(value) == true) {
                    preference.text = value
                }
                callback?.invoke(value)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
