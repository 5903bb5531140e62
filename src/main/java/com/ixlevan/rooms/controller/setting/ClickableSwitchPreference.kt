/*
 * Switch preference that takes clicks only through a click_area child view when the layout has
 * one. Binding removes the row's own listener and gives that view a copy of the row click chain.
 * onClick runs first, which toggles the checked value of a switch preference. Then come the click
 * listener, the tree click listener and finally the intent.
 */
package com.ixlevan.rooms.controller.setting

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.preference.PreferenceViewHolder
import androidx.preference.SwitchPreference
import com.ixlevan.rooms.controller.R

open class ClickableSwitchPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwitchPreference(context, attrs) {
    private var actionView: View? = null

    // Same click handling as the preference row, bound to the action view instead
    private var clickListener = View.OnClickListener {
        // A disabled or non-selectable preference ignores the tap entirely, so the switch does not
        // toggle.
        if (!isEnabled || !isSelectable) {
            return@OnClickListener
        }
        onClick()
        var handled = onPreferenceClickListener?.onPreferenceClick(this) ?: false
        if (!handled) {
            handled = preferenceManager?.onPreferenceTreeClickListener?.onPreferenceTreeClick(this) ?: false
        }
        if (!handled) {
            val preferenceIntent = intent ?: return@OnClickListener
            context.startActivity(preferenceIntent)
        }
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        actionView = holder.findViewById(R.id.click_area)
        actionView?.apply {
            // Without a click_area in the layout, the row keeps its default listener and stays
            // clickable.
            holder.itemView.setOnClickListener(null)
            holder.itemView.isClickable = false
            setOnClickListener(clickListener)
        }
    }
}
