/*
 * Keeps an append-only list of message texts. Each text is bound to its row by casting the
 * inflated item view to TextView, so the item layout's root must be a TextView.
 */
package com.ixlevan.rooms.common.voicecommand

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * The voice command messages, one row each, in the order they were added. Each row is
 * [itemLayoutId], a TextView.
 */
class MeetingMessageAdapter(@LayoutRes private val itemLayoutId: Int) :
    RecyclerView.Adapter<MeetingMessageAdapter.MessageViewHolder>() {

    private val messages = ArrayList<CharSequence>()

    fun add(list: List<CharSequence>) {
        val start = messages.size
        messages.addAll(list)
        // Only the new rows are announced. With 3 messages and 2 added, positions 3 and 4 are
        // inserted; an empty list announces a range of 0.
        notifyItemRangeInserted(start, list.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder =
        MessageViewHolder(LayoutInflater.from(parent.context).inflate(itemLayoutId, parent, false))

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        (holder.itemView as TextView).text = messages[position]
    }

    override fun getItemCount(): Int = messages.size

    class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
