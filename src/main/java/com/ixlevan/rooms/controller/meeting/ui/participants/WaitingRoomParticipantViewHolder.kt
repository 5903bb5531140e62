/*
 * Binds one waiting-room row. Each property notification refreshes the name and avatar, switches
 * between the admit/reject buttons and a status text, and re-attaches both button listeners to the
 * participant just passed in.
 */
package com.ixlevan.rooms.controller.meeting.ui.participants

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.core.rcv.EParticipantStatus
import com.selvedex.core.rcv.IParticipant
import com.selvedex.widgets.image.AvatarView
import com.ixlevan.rooms.common.profile.getUserNameFromParticipant
import com.ixlevan.rooms.common.widget.avatar.updateAvatar
import com.ixlevan.rooms.controller.R

class WaitingRoomParticipantViewHolder(
    itemView: View,
    private val operation: ParticipantEventListener
) : RecyclerView.ViewHolder (itemView), ParticipantPropertyListener{

    // noinspection ConstantConditions
    private val avatarView: AvatarView =
        itemView.requireViewById(R.id.avatar_view)
    // noinspection ConstantConditions
    private val displayNameTextView: TextView =
        itemView.requireViewById(R.id.display_name_text)
    // noinspection ConstantConditions
    private val admitButton =
        itemView.requireViewById<Button>(R.id.admit_button)
    // noinspection ConstantConditions
    private val rejectButton = itemView.requireViewById<Button>(R.id.reject_button)

    // noinspection ConstantConditions
    private val buttonGroup = itemView.requireViewById<Group>(R.id.group_button)
    // noinspection ConstantConditions
    private val statusTextView = itemView.requireViewById<TextView>(R.id.status_text)
    /**
     * Runs on every notification, so the listeners always capture the most recent participant for
     * this row.
     */
    override fun onParticipantPropertyChanged(adapter: ParticipantListAdapter, participant: IParticipant) {
        // participant name
        val userName = getUserNameFromParticipant(participant)
        // Skips setText when the name is unchanged.
        if (displayNameTextView.text != userName) {
            displayNameTextView.text = userName
        }
        // Avatar
        avatarView.updateAvatar(participant)

        val status = participant.status()
        // A WAITING_ROOM_JOINING participant shows only the status text, with the admit and reject
        // buttons hidden; any other status shows the buttons and hides the text.
        val isJoining = status == EParticipantStatus.WAITING_ROOM_JOINING
        buttonGroup.visibility = if(isJoining) View.GONE else View.VISIBLE
        statusTextView.visibility = if(isJoining) View.VISIBLE else View.GONE

        // setOnClickListener replaces the previous listener, so rebinding never stacks handlers.
        admitButton.setOnClickListener (object : View.OnClickListener{
            override fun onClick(p0: View?) {
                operation.onParticipantJoined(participant)
            }

        })
        rejectButton.setOnClickListener (object : View.OnClickListener{
            override fun onClick(p0: View?) {
                operation.onParticipantLeft(participant)
            }

        })
    }
}
