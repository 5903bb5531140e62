/*
 * Supplies sticky section headers for the participant list from the same view model. A header's id
 * is the section index of a position, so all rows in one section share a header. bindViewHolder
 * picks the title by section type and formats the section's row count into it. In the waiting-room
 * section it shows the action label only when there is more than one row and records that result
 * in isShowSectionHeaders.
 */
package com.ixlevan.rooms.controller.meeting.ui.participants

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.core.rcv.IParticipantListViewModel
import com.selvedex.core.rcv.ParticipantSectionType
import com.selvedex.uikit.util.Logger2
import com.selvedex.widgets.recyclerview.AdapterDelegate as StickyHeaderAdapter
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.meeting.participant.sectionOfPosition

class ParticipantSectionAdapter : StickyHeaderAdapter<RecyclerView.ViewHolder> {
    class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val sectionTextView: TextView =
            itemView.requireViewById(R.id.sectionTextView)
        val actionTextView: TextView =
            itemView.requireViewById(R.id.actionTextView)
    }

    var viewModel: IParticipantListViewModel? = null
    var isShowSectionHeaders = true
        private set

    override fun getItemId(position: Int): Long {
        // When there is no viewModel the id falls back to -1L, as it does when sectionOfPosition
        // yields null.
        return viewModel?.sectionOfPosition(position)?.toLong() ?: -1L
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return SectionViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.participant_section_header, parent, false)
        )
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val section = viewModel?.sectionOfPosition(position) ?: return
        // A negative section is logged and binding stops, so the holder keeps whatever text it
        // showed before.
        if (section < 0) {
            "invalid position: $position".let { tag ->
                Logger2.info(
                    "ParticipantSectionAdapt",
                    StringBuffer().append("(ParticipantSectionAdapter.kt:40) onBindViewHolder ").append(tag).toString()
                )
            }
            return
        }

        val count = viewModel?.numberOfRowsInSection(section) ?: 0
        val sectionHolder = holder as? SectionViewHolder
        val resources = sectionHolder?.itemView?.resources
        // This when yields a string resource id, or null for other section types or a missing
        // viewModel. A null result leaves the title untouched.
        when (viewModel?.sectionType(section)) {
            ParticipantSectionType.ACTIVE -> {
                sectionHolder?.actionTextView?.isVisible = false
                R.string.activeParticipantsSection
            }
            ParticipantSectionType.IN_WAITING_ROOM -> {
                sectionHolder?.actionTextView?.let { actionTextView ->
                    actionTextView.text =
                        resources?.getString(R.string.waitingRoomSectionAction)
                    // This is set only when the holder is a SectionViewHolder. For example, a
                    // count of 3 shows the action and sets the flag to true, while a count of 1
                    // hides it and sets the flag to false.
                    isShowSectionHeaders = count > 1
                    actionTextView.visibility =
                        if (count > 1) View.VISIBLE else View.GONE
                }
                R.string.waitingRoomSection
            }
            else -> null
        }?.let {
            // The row count is passed as the format argument, so a waiting-room section with 2
            // rows shows its title filled with 2.
            sectionHolder?.sectionTextView?.text = resources?.getString(it, count)
        }
    }
}
