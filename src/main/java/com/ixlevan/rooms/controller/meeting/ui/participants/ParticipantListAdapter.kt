/*
 * Feeds participant rows to a RecyclerView from an IParticipantListViewModel and picks a
 * waiting-room or in-meeting row layout by the section each position falls in. The item count,
 * item ids and bound participants are all read from viewModel, so while it is null the list is
 * empty. Holders get their participant through ParticipantPropertyListener. role and isHost are
 * read only when an in-meeting holder is created.
 */
package com.ixlevan.rooms.controller.meeting.ui.participants

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.core.rcv.IParticipantListViewModel
import com.selvedex.core.rcv.ParticipantSectionType
import com.selvedex.uikit.util.Logger2
import com.selvedex.widgets.recyclerview.ItemClickAdapter as BaseRecyclerAdapter
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.meeting.participant.getParticipantAt
import com.ixlevan.rooms.controller.meeting.participant.sectionOfPosition

class ParticipantListAdapter(
    private val participantInMeetingItemOperation: ParticipantActionListener,
    private val participantInWRItemOperation: ParticipantEventListener
) : BaseRecyclerAdapter<RecyclerView.ViewHolder>() {
    companion object {
        const val IN_MEETING = 0
        const val IN_WAITING_ROOM = 1
    }

    var viewModel: IParticipantListViewModel? = null
    var isSelectable = false
    var isMuteAllEnabled = false
    var isInWaitingRoom = false
    var isHost: Boolean = false
    var role = ParticipantRole.PARTICIPANT

    init {
        // Stable ids come from getItemId, which uses the participant's modelId and falls back to
        // 0L when the lookup yields nothing.
        setHasStableIds(true)
    }

    override fun getItemViewType(position: Int): Int {
        val sectionType = viewModel?.let { it.sectionType(it.sectionOfPosition(position)) }
        "(ParticipantListAdapter.kt:38) getItemViewType ".let { tag ->
            Logger2.debug(
                "ParticipantListAdapter",
                StringBuffer().append(tag).append("sectionType: ").append(sectionType).toString()
            )
        }

        // Every other section type, and a null viewModel, maps to IN_MEETING.
        return if (sectionType == ParticipantSectionType.IN_WAITING_ROOM) {
            IN_WAITING_ROOM
        } else {
            IN_MEETING
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == IN_WAITING_ROOM) {
            WaitingRoomParticipantViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.participant_in_waiting_room_item, parent, false),
                participantInWRItemOperation
            )
        } else {
            // role and isHost are passed in at creation, so changing them later does not update
            // holders that already exist.
            ParticipantInMeetingViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.participant_in_meeting_item, parent, false),
                role,
                isHost,
                participantInMeetingItemOperation
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only holders that implement ParticipantPropertyListener receive the participant. If
        // there is no viewModel or no participant at this position, the call is skipped and only
        // the base bind runs.
        viewModel?.getParticipantAt(position)?.let { participant ->
            (holder as? ParticipantPropertyListener)?.onParticipantPropertyChanged(
                this,
                participant
            )
        }
        super.onBindViewHolder(holder, position)
    }

    override fun getItemCount(): Int {
        return viewModel?.countExceptNotConnected() ?: 0
    }

    override fun getItemId(position: Int): Long {
        return viewModel?.getParticipantAt(position)?.modelId ?: 0L
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Clearing viewModel on detach releases it and makes getItemCount return 0 until a new one
        // is set.
        viewModel = null
        super.onDetachedFromRecyclerView(recyclerView)
    }
}
