/*
 * A dialog fragment that builds an AlertDialog around one EditText seeded from the preference's
 * text and hint, using the preference key as the fragment tag. The preference is looked up on
 * every onCreateDialog, so a key with no preference gives an untitled, empty box whose OK still
 * reaches the callback.
 */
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
 * with it.
 */
class PreferenceConfirmDialog(
    private val key: String,
    private val caller: PreferenceFragmentCompat
) : DialogFragment() {
    private var callback: ((String) -> Unit)? = null

    fun setCallback(callback: (String) -> Unit): PreferenceConfirmDialog {
        this.callback = callback
        return this
    }

    fun show(manager: FragmentManager) = show(manager, key)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val preference = caller.findPreference<CleanableEditTextPreference>(key)
        val input = EditText(requireContext()).apply {
            setText(preference?.text)
            hint = preference?.hint
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(preference?.title)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val value = input.text.toString()
                // With no listener, callChangeListener returns true and the text is stored. A
                // rejected value leaves the stored text unchanged but still reaches the callback
                // below.
                if (preference?.callChangeListener(value) == true) {
                    preference.text = value
                }
                callback?.invoke(value)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
