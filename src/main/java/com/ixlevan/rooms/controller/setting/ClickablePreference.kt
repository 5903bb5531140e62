/*
 * Preference whose click is taken by a click_area child view instead of the whole row. Binding
 * clears the row's own listener and gives that view a copy of the row click chain: onClick, then
 * the click listener, then the tree click listener, then launching the intent.
 */
package com.ixlevan.rooms.controller.setting

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.ixlevan.rooms.controller.R

open class ClickablePreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Preference(context, attrs) {
    private var actionView: View? = null

    // Same click handling as the preference row, bound to the action view instead
    private var clickListener = View.OnClickListener {
        if (!isEnabled || !isSelectable) {
            return@OnClickListener
        }
        onClick()
        var handled = onPreferenceClickListener?.onPreferenceClick(this) ?: false
        if (!handled) {
            handled = preferenceManager?.onPreferenceTreeClickListener?.onPreferenceTreeClick(this) ?: false
        }
        if (!handled) {
            // With no intent set and nothing else handling the click, the tap just ends here.
            val preferenceIntent = intent ?: return@OnClickListener
            context.startActivity(preferenceIntent)
        }
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        actionView = holder.findViewById(R.id.click_area)
        actionView?.apply {
            // Without a click_area in the layout, this block is skipped and the row keeps its
            // default click handling.
            holder.itemView.setOnClickListener(null)
            holder.itemView.isClickable = false
            setOnClickListener(clickListener)
        }
    }
}
