/*
 * Maps each row position to its section by summing the model's row counts. That section number is
 * the header's item id, so all rows of one section share one header. The header text is the
 * section's row count as a plural.
 */
package com.ixlevan.rooms.controller.meeting.ui.assignmoderator

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.core.rcv.IAssignModeratorViewModel
import com.selvedex.widgets.recyclerview.AdapterDelegate
import com.ixlevan.rooms.controller.R

/**
 * Sticky section headers of the moderator list: the rows of one section share its header, which
 * tells how many participants the section holds.
 */
class ModeratorSectionAdapter : AdapterDelegate<RecyclerView.ViewHolder> {
    private var model: IAssignModeratorViewModel? = null

    fun setModel(model: IAssignModeratorViewModel?) {
        this.model = model
    }

    private fun sectionOf(position: Int): Int {
        val data = model ?: return -1
        // For example, with sections of 2 and 3 rows, positions 0 to 1 give 0 and positions 2 to 4
        // give 1. Position 5, or any position when there is no model, gives -1.
        var end = 0
        for (section in 0 until data.numberOfSection()) {
            end += data.numberOfRowsInSection(section)
            if (position < end) return section
        }
        return -1
    }

    override fun getItemId(position: Int): Long = sectionOf(position).toLong()

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.participant_section_header, parent, false)
        ) {}

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val section = sectionOf(position)
        // A position past the last section leaves the header with whatever it was bound to before.
        if (section < 0) return
        val rows = model?.numberOfRowsInSection(section) ?: 0
        holder.itemView.findViewById<TextView>(R.id.sectionTextView)?.text =
            holder.itemView.resources.getQuantityString(R.plurals.participant_count, rows, rows)
    }
}
