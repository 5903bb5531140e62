/*
 * RecyclerView adapter base that keeps the latest participant list and the selected speaker,
 * leaving count reporting and row binding to subclasses. A new speaker list replaces the stored
 * one, reports its size and redraws every row.
 */
package com.ixlevan.rooms.host.meetings.gallery

import androidx.recyclerview.widget.RecyclerView
import com.selvedex.core.rcv.IParticipant

abstract class ParticipantListAdapter<VH : androidx.recyclerview.widget.RecyclerView.ViewHolder> :
RecyclerView.Adapter<VH>(), SpeakerListView {
    private var participants: List<IParticipant>? = null
    protected var selectedParticipant: IParticipant? = null
        private set
    override fun onSpeakersChanged(participants: List<IParticipant>) {
        this.participants = participants
        onParticipantCountChanged(participants.size)
        notifyDataSetChanged()
    }

    /**
     * Uses equality, so passing the same speaker again causes no redraw.
     */
    override fun onSpeakerChanged(speaker: IParticipant?) {
        if (selectedParticipant != speaker) {
            this.selectedParticipant = speaker
            notifyDataSetChanged()
        }
    }

    protected abstract fun onParticipantCountChanged(count: Int)

    override fun getItemCount(): Int {
        return participants?.size ?: 0
    }

    /**
     * The current user's row gets NO_ID, other rows use the participant's modelId, and rows fall
     * back to the default id only when no list has been set.
     */
    override fun getItemId(position: Int): Long {
        val participant = participants?.get(position)

        // Ignore me
        return if (participant?.isMe == true) {
            RecyclerView.NO_ID
        } else {
            participant?.modelId ?: super.getItemId(position)
        }
    }

    protected abstract fun bindParticipant(holder: VH, participant: IParticipant)

    override fun onBindViewHolder(holder: VH, position: Int) {
        participants?.get(position)?.let { bindParticipant(holder, it) }
    }

    companion object
}
