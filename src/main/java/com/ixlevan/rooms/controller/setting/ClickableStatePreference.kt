/*
 * Preference that reflects its enabled state. When enabled, it shows the summary, the state
 * indicator and the onSummary text. When disabled, it hides the summary and indicator and shows
 * offSummary. Each setter stores its value and calls updateViews, which writes only to views
 * already found. Binding looks the views up and reapplies everything, so the setters work before
 * or after binding.
 */
package com.ixlevan.rooms.controller.setting

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.ixlevan.rooms.controller.R

open class ClickableStatePreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Preference(context, attrs) {
    private var onSummary: CharSequence? = null
    private var offSummary: CharSequence? = null
    private var textVisible: Boolean = false

    private var stateTextView: TextView? = null
    private var summaryTextView: TextView? = null
    private var indicatorView: View? = null

    override fun setEnabled(enabled: Boolean) {
        // super runs first so updateViews reads the new isEnabled value.
        super.setEnabled(enabled)
        updateViews()
    }

    fun setOffSummary(summary: CharSequence) {
        this.offSummary = summary
        updateViews()
    }

    fun setOnSummary(summary: CharSequence) {
        this.onSummary = summary
        updateViews()
    }

    fun setTextVisible(visible: Boolean) {
        this.textVisible = visible
        updateViews()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder?) {
        super.onBindViewHolder(holder)
        // With a null holder no views are looked up and the earlier references stay.
        holder ?: return

        summaryTextView = holder.findViewById(android.R.id.summary) as TextView?
        stateTextView = holder.findViewById(R.id.state_text) as TextView?
        indicatorView = holder.findViewById(R.id.state_indicator)

        updateViews()
    }

    private fun updateViews() {
        if (isEnabled) {
            // Until setOnSummary is called this is null, which leaves the text empty.
            stateTextView?.text = onSummary
            summaryTextView?.visibility = View.VISIBLE
            indicatorView?.visibility = View.VISIBLE
        } else {
            stateTextView?.text = offSummary
            summaryTextView?.visibility = View.GONE
            indicatorView?.visibility = View.GONE
        }
        // Text visibility is independent of enabled state: with textVisible false the state text
        // stays hidden whichever summary it holds.
        stateTextView?.visibility = if (textVisible) View.VISIBLE else View.GONE
    }
}
