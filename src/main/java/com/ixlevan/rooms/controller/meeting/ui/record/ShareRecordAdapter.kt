/*
 * Shows the contacts of an IShareRecordingViewModel as one flat RecyclerView list split into
 * sections, with section headers, titles for the fast scroller, and click handling from
 * ItemClickAdapter. The view model stores rows per section, so findContact turns a flat position
 * into a section and row. refreshSectionIndexer records where each section starts, which lets
 * header ids and titles be found from a flat position. Nothing appears until updateViewModel is
 * called; it replaces the model, rebuilds the indexer and triggers a full rebind.
 */
package com.ixlevan.rooms.controller.meeting.ui.record

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.core.rcv.IRcvContact
import com.selvedex.core.rcv.IShareRecordingViewModel
import com.selvedex.uikit.util.Logger2
import com.selvedex.widgets.image.AvatarType
import com.selvedex.widgets.image.AvatarView
import com.selvedex.widgets.recyclerview.header.ItemAdapter
import com.ixlevan.rooms.common.widget.ItemClickAdapter
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.meeting.ui.invite.InviteSectionIndexer
import com.ixlevan.rooms.controller.widget.FastScrollerView

class ShareRecordAdapter : ItemClickAdapter(), ItemAdapter<RecyclerView.ViewHolder>,
    FastScrollerView.SectionIndexProvider {

    /**
     * Source of rows and sections; null until updateViewModel runs, and while null the adapter
     * reports zero items and getItem returns null.
     */
    private var viewModel: IShareRecordingViewModel? = null
    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_section_header, parent, false)
        return SectionHeaderViewHolder(itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.participant_item, parent, false)
        return ViewHolder(
            itemView
        )
    }

    /**
     * Resolves the flat position through findContact; null when no view model is set or the
     * position lies past the last section.
     */
    override fun getItem(position: Int): Any? {
        return viewModel?.let { findContact(it, position) }
    }

    /**
     * The section indexer is rebuilt before notifying, so header ids and titles looked up during
     * the rebind already match the new model.
     */
    fun updateViewModel(viewModel: IShareRecordingViewModel) {
        this.viewModel = viewModel
        refreshSectionIndexer()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return viewModel?.count ?: 0
    }

    /**
     * Assumes the holder is a ViewHolder and the item an IRcvContact, as produced by
     * onCreateViewHolder and getItem; the casts throw otherwise. Nothing is bound while no view
     * model is set.
     */
    override fun bindItem(holder: RecyclerView.ViewHolder, item: Any?) {
        viewModel?.let { model ->
            val h = holder as ViewHolder
            val contact = item as IRcvContact
            h.displayNameView.text = contact.displayName
            // The check mark is always hidden in this list; the photo is requested with size 192.
            h.checkedView.visibility = View.GONE
            h.avatarView.setAvatar(
                AvatarType.INDIVIDUAL_AVATAR,
                contact.getPhotoUriWithSize(192),
                contact.initialsAvatarName,
                contact.headshotColor
            )
            // Rows for people the model reports as already selected are disabled.
            holder.itemView.isEnabled = !model.isPersonSelected(contact.id)
        }
    }

    /**
     * Built by refreshSectionIndexer from the current model; null until a model with at least one
     * section is set.
     */
    private var sectionIndexer: InviteSectionIndexer? = null

    /**
     * Returns an empty title when there is no indexer or the section index falls outside
     * sectionNames.
     */
    override fun getSectionTitle(position: Int): CharSequence {
        return sectionIndexer?.let { indexer ->
            val sectionIndex = indexer.getSectionForPosition(position)
            indexer.sectionNames.getOrNull(sectionIndex)
        } ?: ""
    }

    override fun getHeaderId(position: Int): Long {
        // Rows of one section share an id, which is what groups them under a single header; -1
        // when no indexer exists.
        return sectionIndexer?.getSectionForPosition(position)?.toLong() ?: -1L
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        sectionIndexer?.let { indexer ->
            val sectionIndex = indexer.getSectionForPosition(position)
            indexer.sectionNames.getOrNull(sectionIndex)?.let { sectionTitle ->
                (holder.itemView as TextView).text = sectionTitle
            }
        }
    }

    // Maps a flat list position to the contact of the matching section row.
    private fun findContact(viewModel: IShareRecordingViewModel, position: Int): IRcvContact? {
        // Subtracts whole sections until the position fits. With rows 3, 2, 4, position 4 fails
        // section 0 (3 > 4 is false), becomes 1, then fits section 1 as its row 1.
        var currentPosition = position
        for (i in 0 until viewModel.numberOfSections()) {
            if (viewModel.numberOfRowsInSection(i) > currentPosition) {
                return viewModel.cellForRowAtIndex(i, currentPosition)
            } else {
                currentPosition -= viewModel.numberOfRowsInSection(i)
            }
        }
        return null
    }


    private fun refreshSectionIndexer() {
        viewModel?.run {
            val count = numberOfSections()
            Logger2.debug(TAG, "sections count $count")
            // With zero sections the current sectionIndexer is kept as it is and no new one is
            // built.
            if (count <= 0) {
                return
            }

            val sections = arrayOfNulls<String>(count)
            // Copies the section names into an array of exactly numberOfSections() entries.
            sections().toArray(sections)

            // Start position of each section in the flat list.
            val positionInfo = IntArray(count)
            positionInfo[0] = 0
            // Each start is the previous start plus the previous section's rows: rows 3, 2, 4 give
            // starts 0, 3, 5. The last section's row count is never needed.
            for (i in 1 until count) {
                val previousSection = i - 1
                val previousStartPosition = positionInfo[previousSection]
                val rows = numberOfRowsInSection(previousSection)
                val offset = previousStartPosition + rows
                positionInfo[i] = offset
                Logger2.debug(TAG, "position info $previousStartPosition,$rows")
            }
            sectionIndexer = InviteSectionIndexer(sections, positionInfo)
        }
    }


    class SectionHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Holds the three child views of participant_item; requireViewById throws if any id is absent
     * from the layout.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView: AvatarView = itemView.requireViewById(R.id.avatar_view)
        val displayNameView: TextView = itemView.requireViewById(R.id.display_name_text_view)
        val checkedView: View = itemView.requireViewById(R.id.checked_view)
    }

    companion object {
        private const val TAG = "ShareRecordAdapter"
    }
}
