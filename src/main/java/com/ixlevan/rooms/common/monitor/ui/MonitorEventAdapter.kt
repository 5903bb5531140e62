/*
 * Feeds a RecyclerView with rows built from a nullable list of SettingItem. createHolder inflates
 * one row layout into a MonitorEventViewHolder that carries the fixed text size, and bindHolder
 * fills that holder from the list. setEvents only swaps the list, so callers must notify the
 * adapter themselves. Detaching from the RecyclerView drops the list, and the row count then falls
 * to zero.
 */
package com.ixlevan.rooms.common.monitor.ui

import com.ixlevan.rooms.common.R
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.widgets.recyclerview.ItemClickAdapter as BaseRecyclerAdapter
import com.ixlevan.rooms.common.monitor.SettingItem

class MonitorEventAdapter(
    private val textSize: Int
) : BaseRecyclerAdapter<RecyclerView.ViewHolder>() {
    /**
     * Null means no rows, and getItemCount reports 0 in that case.
     */
    private var events: List<SettingItem>? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as MonitorEventViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    fun setEvents(events: List<SettingItem>?) {
        this.events = events
    }

    fun createHolder(parent: ViewGroup, viewType: Int): MonitorEventViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.monitor_event_item, parent, false)
        return MonitorEventViewHolder(itemView, textSize)
    }

    fun bindHolder(holder: MonitorEventViewHolder, position: Int) {
        events?.get(position)?.let {
            holder.bind(it)
        }
        // The base adapter's bind still runs after the row is filled, even when the list is null.
        super.onBindViewHolder(holder, position)
    }

    override fun getItemCount(): Int {
        return events?.size ?: 0
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        events = null
        super.onDetachedFromRecyclerView(recyclerView)
    }
}
