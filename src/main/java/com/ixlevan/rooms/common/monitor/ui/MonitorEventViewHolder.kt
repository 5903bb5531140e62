/*
 * Holds the two TextViews of one row and sets both to a pixel text size once, at creation. Each
 * bind then copies an item's name and info into the views and uses its limit and flags as their
 * text colors.
 */
package com.ixlevan.rooms.common.monitor.ui

import com.ixlevan.rooms.common.R
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlevan.rooms.common.monitor.SettingItem

class MonitorEventViewHolder(
    itemView: View,
    textSize: Int
) : RecyclerView.ViewHolder(itemView) {
    private val nameView = itemView.findViewById<TextView>(R.id.propertyName)!!
    private val valueView = itemView.findViewById<TextView>(R.id.propertyValue)!!

    init {
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
    }

    fun bind(monitorEvent: SettingItem) {
        nameView.text = monitorEvent.name
        nameView.setTextColor(monitorEvent.limit)
        valueView.text = monitorEvent.info
        valueView.setTextColor(monitorEvent.flags)
    }

}
