/*
 * Feeds a sectioned participant model into a flat RecyclerView list, where each row shows the
 * participant's name plus either an avatar or a check mark. The fragment swaps the model with
 * setModel and then asks for a redraw. A list position is mapped to a section and row by walking
 * the sections in order, and a row counts as checked when the model's checked list contains that
 * participant.
 */
package com.ixlevan.rooms.controller.meeting.ui.assignmoderator

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.core.rcv.IAssignModeratorViewModel
import com.selvedex.core.rcv.IParticipant
import com.selvedex.widgets.image.AvatarView
import com.ixlevan.rooms.common.profile.getUserNameFromParticipant
import com.ixlevan.rooms.common.widget.ItemClickAdapter
import com.ixlevan.rooms.common.widget.avatar.updateAvatar
import com.ixlevan.rooms.controller.R

class ModeratorListAdapter : ItemClickAdapter() {
    private var model: IAssignModeratorViewModel? = null

    fun setModel(model: IAssignModeratorViewModel?) {
        this.model = model
    }

    override fun getItem(position: Int): Any? {
        // With no model there is no item, and getItemCount reports 0.
        return model?.let { findParticipant(it, position) }
    }

    override fun getItemCount(): Int {
        return model?.count() ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_moderator, parent, false)
        return ParticipantViewHolder(view)
    }

    override fun bindItem(holder: RecyclerView.ViewHolder?, item: Any?) {
        // Items that are not participants, including a null from a position past the last section,
        // are not bound.
        val parItem = item as? IParticipant
        if (parItem != null) {
            // A null model or checked list shows the row as unchecked; membership uses the list's
            // contains.
            val isChecked = model?.checkedParticipantList?.contains(parItem) ?: false
            (holder as? ParticipantViewHolder)?.bind(parItem, isChecked)
        }
    }

    /**
     * Example: sections of 3 and 2 rows, position 4: after section 0 the running total is 3 and 4
     * is not below it; after section 1 it is 5, so the result is cellForRowAtIndex(1, 4 - 3 = 1).
     * Positions at or past the total give null.
     */
    private fun findParticipant(data: IAssignModeratorViewModel, dataRow: Int): IParticipant? {
        var row = 0
        val section: Int = data.numberOfSection()
        for (i in 0 until section) {
            val oldRow: Int = row
            row = oldRow + data.numberOfRowsInSection(i)
            if (dataRow < row) {
                return data.cellForRowAtIndex(i, dataRow - oldRow)
            }
        }
        return null
    }

    private class ParticipantViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val avatarView: AvatarView = itemView.requireViewById(R.id.avatar_view)
        private val nameView: TextView = itemView.requireViewById(R.id.display_name_text_view)
        private val checkedView: View = itemView.requireViewById(R.id.checked_view)

        fun bind(participant: IParticipant, isChecked: Boolean) {
            nameView.text = getUserNameFromParticipant(participant)
            // A checked row hides the avatar completely, and the avatar image is refreshed only
            // while unchecked.
            if (isChecked) {
                checkedView.visibility = View.VISIBLE
                avatarView.visibility = View.GONE
            } else {
                checkedView.visibility = View.GONE
                avatarView.visibility = View.VISIBLE
                avatarView.updateAvatar(participant)
            }
        }
    }
}
