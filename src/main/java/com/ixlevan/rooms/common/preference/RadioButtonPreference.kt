package com.ixlevan.rooms.common.preference

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.preference.CheckBoxPreference
import androidx.preference.PreferenceViewHolder
import com.ixlevan.rooms.common.R

/**
 * Acts like a standard CheckboxPreference, but is intended here to be an option
 * when exclusively selecting something from the overall group.
 */
class RadioButtonPreference(context: Context, attrs: AttributeSet? = null) : CheckBoxPreference(
    context,
    attrs
) {
    interface OptionClickListener {
        fun onOptionSelected(preference: RadioButtonPreference)
    }

    private var clickListener: OptionClickListener? = null

    init {
        // Replaces the checkbox widget with the radio button layout.
        widgetLayoutResource = R.layout.preference_radiobutton_widget
    }

    /**
     * Sets a listener for when this option has been clicked.
     *
     * @param listener optional callback to notify.
     */
    fun setClickListener(listener: OptionClickListener?) {
        clickListener = listener
    }

    /**
     * Clicking never toggles the checked state itself; with no listener the click does nothing.
     */
    override fun onClick() {
        // Only notifies the listener, without the default handling.
        val listener = clickListener
        if (listener != null) {
            listener.onOptionSelected(this)
        }
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder?) {
        super.onBindViewHolder(holder)
        val title = holder?.itemView?.findViewById<View>(android.R.id.title) as? TextView
        // Long option titles wrap to at most three lines instead of being cut to one.
        title?.setSingleLine(false)
        title?.maxLines = 3
    }


}
