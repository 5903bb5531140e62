/*
 * Feeds a sectioned contact list from an invite view model into a RecyclerView with sticky section
 * headers and a fast-scroll bubble. Setting a view model rebuilds a section indexer from the
 * model's section names and per-section row counts. The header callbacks and the bubble title both
 * map a flat position to a section through that indexer. Rows are resolved by walking the section
 * row counts in getContactAt, and bindItem draws each contact as an avatar or a check icon and
 * enables it from meeting membership, selection and the avatar limit. Selection changes are
 * forwarded to the view model, which holds that state.
 */
package com.ixlevan.rooms.controller.meeting.ui.invite2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.rcv.IInviteParticipantViewModel
import com.selvedex.core.rcv.IRcvContact
import com.selvedex.uikit.base.IconDrawableFactory
import com.selvedex.uikit.util.Logger2
import com.selvedex.widgets.image.AvatarType
import com.selvedex.widgets.recyclerview.header.ItemAdapter
import com.ixlevan.rooms.common.widget.ItemClickAdapter
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.meeting.ui.invite.InviteSectionIndexer
import com.ixlevan.rooms.controller.meeting.ui.presence.PresenceAvatarView
import com.ixlevan.rooms.controller.widget.FastScrollerView

open class InviteParticipantsAdapter : ItemClickAdapter(), ItemAdapter<RecyclerView.ViewHolder>, FastScrollerView.SectionIndexProvider {

    private var sectionIndexer: InviteSectionIndexer? = null
    /**
     * Read in bindItem, so a new value shows on rows only as they are next bound.
     */
    private var avatarLimit = 0
    private var viewModel: IInviteParticipantViewModel? = null

    fun setViewModel(viewModel: IInviteParticipantViewModel?) {
        this.viewModel = viewModel
        // The indexer is rebuilt before the full refresh so that headers bound during the refresh
        // see the new sections.
        updateSectionIndexer()
        notifyDataSetChanged()
    }

    fun setPersonSelected(personId: Long, isSelected: Boolean) {
        viewModel?.setPersonSelectedStatus(personId, isSelected)
    }

    /**
     * Gives the fast-scroll bubble the name of the section holding the position, or an empty
     * string when there is no indexer or the section index has no name.
     */
    override fun getSectionTitle(position: Int): CharSequence {
        return sectionIndexer?.let { indexer ->
            indexer.sectionNames.getOrNull(indexer.getSectionForPosition(position))
        }.orEmpty()
    }

    /**
     * Rows in the same section share this id, which groups them under one header; -1 is returned
     * while no indexer exists.
     */
    override fun getHeaderId(position: Int): Long {
        return sectionIndexer?.getSectionForPosition(position)?.toLong() ?: -1
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return LayoutInflater.from(parent.context)
                .inflate(R.layout.item_participant_group_header, parent, false).run {
                    SectionHeaderHolder(this)
                }
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // With no indexer or no name for the section, the header keeps whatever text it had.
        sectionIndexer?.let { indexer ->
            val section = indexer.getSectionForPosition(position)
            val title = indexer.sectionNames.getOrNull(section)
            title?.run {
                (holder.itemView as TextView).text = title
            }
        }
    }

    /**
     * Does nothing when there is no view model, and returns early on a non-positive section count,
     * leaving any earlier indexer in place.
     */
    private fun updateSectionIndexer() {
        viewModel?.run {
            val sectionsCount = numberOfSections()
            "sections count $sectionsCount".run {
                Logger2.log("InviteParticipantsAdapter", "(InviteParticipantsListAdapter.kt:72) updateSectionIndexer $this")
            }
            if (sectionsCount <= 0) {
                "0 sections.".run {
                    Logger2.log("InviteParticipantsAdapter", "(InviteParticipantsListAdapter.kt:74) updateSectionIndexer $this")
                }
                return
            }

            val sections = arrayOfNulls<String>(sectionsCount)
            // Section names and start positions share indices, so names[i] labels the section
            // starting at positions[i].
            sectionStrings().toArray(sections)

            // Start position of each section in the flat list
            val positions = IntArray(sectionsCount)
            positions[0] = 0
            // Each section starts where the previous one ends: row counts 3, 5 and 2 give start
            // positions 0, 3 and 8.
            for (i in 1 until sectionsCount) {
                val previousPos = positions[i - 1]
                val previousItemCount = numberOfRowsInSection(i - 1)
                positions[i] = previousPos + previousItemCount
                "position info $previousPos,$previousItemCount".run {
                    Logger2.log("InviteParticipantsAdapter", "(InviteParticipantsListAdapter.kt:85) updateSectionIndexer $this")
                }
            }

            sectionIndexer = InviteSectionIndexer(sections, positions)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LayoutInflater.from(parent.context)
                .inflate(R.layout.item_invite_participant, parent, false).run {
                    ContactViewHolder(this)
                }
    }

    /**
     * The holder and item are cast unchecked, so this relies on holders from onCreateViewHolder
     * and items from getItem.
     */
    override fun bindItem(viewHolder: RecyclerView.ViewHolder, item: Any?) {
        viewModel?.run {
            (viewHolder as ContactViewHolder).run {
                (item as IRcvContact).run {
                    nameView.text = displayName

                    // People already in the meeting or waiting room start disabled; everyone else
                    // starts enabled.
                    val isCheckboxShown = !isPersonInMeetingOrInWaitingRoom(id)
                    var enabled = isCheckboxShown
                    // Only unselected contacts that are not already present show their photo or
                    // initials; selected contacts and those already present get the check icon.
                    if (!isPersonSelected(id) && enabled) {
                        // Unselected contacts can only be picked while under the limit
                        enabled = avatarLimit < 1000
                        avatarView.setAvatar(AvatarType.INDIVIDUAL_AVATAR,
                                getPhotoUriWithSize(192),
                                initialsAvatarName,
                                headshotColor)
                    } else {
                        avatarView.setAvatarImage(IconDrawableFactory.createTintedIcon(avatarView.context, R.string.icon_selected_check, R.dimen.selected_icon_size, R.color.selected_icon_color, R.dimen.selected_icon_background_size, R.color.selected_icon_background_color, true))
                    }
                    // Negative remote ids are clamped to 0, and presence is shown only when the
                    // profile flag is on and the contact is not a room extension.
                    avatarView.updatePresence(Math.max(remoteId, 0), CommonProfileInformation.isGlipOn() && !isRoomExtension)

                    itemView.isEnabled = enabled
                }
            }
        }
    }

    /**
     * Null when no view model is set or the position lies past the last section.
     */
    override fun getItem(position: Int): Any? {
        return viewModel?.run {
            getContactAt(this, position)
        }
    }

    override fun getItemCount(): Int {
        return viewModel?.count ?: 0
    }

    class ContactViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView = itemView.requireViewById<PresenceAvatarView>(R.id.avatar_view)
        val nameView = itemView.requireViewById<TextView>(R.id.display_name_text_view)
    }

    class SectionHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // Maps a flat list position to the contact in its section
    private fun getContactAt(viewModel: IInviteParticipantViewModel, position: Int): IRcvContact? {
        /**
         * Subtracts each section's row count until the position falls inside a section: with
         * counts 3 and 5, position 4 becomes row 1 of section 1.
         */
        var currentIndex = position
        val sectionCount = viewModel.numberOfSections()
        for (i in 0 until sectionCount) {
            val itemCount = viewModel.numberOfRowsInSection(i)
            if (itemCount > currentIndex) {
                return viewModel.cellForRowAtIndex(i, currentIndex)
            } else {
                currentIndex -= viewModel.numberOfRowsInSection(i)
            }
        }
        /**
         * Reached when the position is at or beyond the total row count.
         */
        return null
    }

    fun setAvatarLimit(limit: Int) {
        avatarLimit = limit
    }

    companion object {
    }
}
