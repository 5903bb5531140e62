/*
 * Binds one in-meeting participant row of a RecyclerView list. The adapter's property-change
 * notification reaches updateState, which stores the flags and refreshes the avatar, crown, name,
 * status line and three operation buttons. Click listeners are set once in the init block and read
 * the participant from the tapped button at click time, so a tap acts on whichever participant was
 * last bound to that button. The more button refills one shared operations list on each tap and
 * shows a dialog whose item positions index that list. The dialog is dismissed when the row
 * detaches from the window.
 */
package com.ixlevan.rooms.controller.meeting.ui.participants

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.core.rcv.IParticipant
import com.selvedex.uikit.view.LifecycleAlertDialog
import com.selvedex.widgets.icon.FontIconTextView
import com.selvedex.widgets.image.AvatarView
import com.ixlevan.rooms.common.profile.getUserNameFromParticipant
import com.ixlevan.rooms.common.widget.avatar.updateAvatar
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.meeting.participant.isHostOrModerator
import com.ixlevan.rooms.controller.meeting.ui.participants.widget.ItemOperationButtonAudio
import com.ixlevan.rooms.controller.meeting.ui.participants.widget.ItemOperationButtonMore
import com.ixlevan.rooms.controller.meeting.ui.participants.widget.ItemOperationButtonVideo

/**
 * localRole is a plain constructor parameter, not a property, so only the init block reads it; the
 * more-button handler captures it there.
 */
class ParticipantInMeetingViewHolder(
    itemView: View,
    localRole: ParticipantRole,
    private val canManageParticipants: Boolean,
    private val itemOperation: ParticipantActionListener
) : RecyclerView.ViewHolder(itemView), ParticipantPropertyListener {

    /**
     * Last values passed to updateState; until the first bind, role is PARTICIPANT and the flags
     * are false.
     */
    private var videoEnabled: Boolean = false

    private var audioEnabled: Boolean = false

    private var role: ParticipantRole = ParticipantRole.PARTICIPANT

    private var actionAllowed: Boolean = false

    // noinspection ConstantConditions
    private val avatarView: AvatarView =
        itemView.requireViewById(R.id.avatar_view)

    // noinspection ConstantConditions
    private val crownView: FontIconTextView =
        itemView.requireViewById(R.id.crown_view)

    // noinspection ConstantConditions
    private val displayNameTextView: TextView =
        itemView.requireViewById(R.id.display_name_text)

    // noinspection ConstantConditions
    private val extensionTextView: TextView =
        itemView.requireViewById(R.id.extension_text)

    // noinspection ConstantConditions
    private val videoOperationButton: ItemOperationButtonVideo =
        itemView.requireViewById(R.id.video_button)

    // noinspection ConstantConditions
    private val audioOperationButton: ItemOperationButtonAudio =
        itemView.requireViewById(R.id.audio_button)

    // noinspection ConstantConditions
    private val moreOperationButton: ItemOperationButtonMore =
        itemView.requireViewById(R.id.more_button)

    /**
     * Shared backing list for the more-button dialog: cleared and refilled on every tap, and the
     * dialog's chosen position indexes straight into it, so its order must match the labels shown.
     */
    private val operations = ArrayList<ParticipantOperation>()
    /**
     * One instance of each operation lives for the holder's lifetime and is added by reference
     * whenever it applies.
     */
    private val stopSharingOperation = StopSharingOperation()
    private val revokeModeratorOperation = RevokeModeratorOperation()
    private val makeModeratorOperation = MakeModeratorOperation()
    private val removeParticipantOperation = RemoveParticipantOperation()
    private val moveToWaitingRoomOperation = MoveToWaitingRoomOperation()

    /**
     * Most recent dialog, kept only so it can be dismissed on detach; null until the first
     * more-button tap.
     */
    private var operationDialog: LifecycleAlertDialog? = null

    /**
     * Arguments map by position: isSelectable arrives as videoEnabled, isMuteAllEnabled as
     * audioEnabled, and isInWaitingRoom as actionAllowed.
     */
    override fun onParticipantPropertyChanged(adapter: ParticipantListAdapter, participant: IParticipant) {
        updateState(
            participant,
            adapter.isSelectable,
            adapter.isMuteAllEnabled,
            adapter.role,
            adapter.isInWaitingRoom
        )
    }

    /**
     * Stores the flags first, then refreshes every sub-view from the same participant. The more
     * button is always passed true in the enabled slot, while the video and audio buttons get
     * their own flags.
     */
    private fun updateState(
        participant: IParticipant,
        videoEnabled: Boolean,
        audioEnabled: Boolean,
        role: ParticipantRole,
        actionAllowed: Boolean
    ) {
        this.videoEnabled = videoEnabled
        this.audioEnabled = audioEnabled
        this.role = role
        this.actionAllowed = actionAllowed
        // Avatar
        avatarView.updateAvatar(participant)
        // Crown
        updateCrown(participant)
        // Participant Name
        updateDisplayName(participant)
        // Meeting Extension
        updateExtension(participant)
        // Video/Audio/Operation Button
        videoOperationButton.bindParticipant(participant, role, videoEnabled, actionAllowed)
        audioOperationButton.bindParticipant(participant, role, audioEnabled, actionAllowed)
        moreOperationButton.bindParticipant(participant, role, true, actionAllowed)
    }

    private fun updateCrown(participant: IParticipant) {
        // Hosts and moderators both get the crown; GONE, unlike INVISIBLE, frees the space in the
        // layout.
        if (participant.isHost || participant.isModerator) {
            crownView.visibility = View.VISIBLE
        } else {
            crownView.visibility = View.GONE
        }
    }

    private fun updateDisplayName(participant: IParticipant) {
        val context = displayNameTextView.context
        // The first matching branch wins, so isMe=true with isHost=true gives only the combined
        // host-and-me string, never the plain me string; moderators get no suffix.
        val nameText = when {
            participant.isMe && participant.isHost ->
                context.getString(R.string.participant_name_host_me, getUserNameFromParticipant(participant))
            participant.isHost ->
                context.getString(R.string.participant_name_host, getUserNameFromParticipant(participant))
            participant.isMe ->
                context.getString(R.string.participant_name_me, getUserNameFromParticipant(participant))
            else ->
                getUserNameFromParticipant(participant)
        }
        // Assigns only when the text differs, which avoids redundant setText calls on each
        // property notification.
        if (displayNameTextView.text != nameText) {
            displayNameTextView.text = nameText
        }
    }

    private fun updateExtension(participant: IParticipant) {
        val context = extensionTextView.context
        // Shows at most one status line, by priority: screen sharing, then reconnecting, then on
        // hold; e.g. a participant who is both sharing and on hold shows only the sharing text.
        // With none of these set, the line is GONE.
        if (participant.isScreenSharing) {
            extensionTextView.visibility = View.VISIBLE
            extensionTextView.text = context.getString(R.string.participant_screen_sharing)
        } else if (participant.getMediaReconnection()) {
            extensionTextView.visibility = View.VISIBLE
            extensionTextView.text = context.getString(R.string.participant_reconnecting)
        } else if (participant.isOnhold) {
            extensionTextView.visibility = View.VISIBLE
            extensionTextView.text = context.getString(R.string.participant_on_hold)
        } else {
            extensionTextView.visibility = View.GONE
        }
    }

    /**
     * Entry in the more-button dialog: getLabel gives the item text and perform runs when that
     * item is chosen. Being inner lets subclasses reach itemView and itemOperation.
     */
    abstract inner class ParticipantOperation {
        abstract fun getLabel(): String

        abstract fun perform(participant: IParticipant)
    }

    inner class StopSharingOperation : ParticipantOperation() {
        override fun getLabel(): String {
            val context = itemView.context
            return context.getString(R.string.stop_sharing)
        }

        override fun perform(participant: IParticipant) {
            // Checked again at selection time, so if sharing has stopped since the menu opened,
            // choosing the item sends nothing.
            if (participant.isScreenSharing) {
                itemOperation.onMakeModerator(participant)
            }
        }
    }

    inner class RevokeModeratorOperation : ParticipantOperation() {
        override fun getLabel(): String {
            val context = itemView.context
            return context.getString(R.string.revoke_moderator)
        }

        override fun perform(participant: IParticipant) {
            // Moderators produce onParticipantMuteChanged with false; others produce it with true
            // unless on hold, in which case nothing is sent.
            if (participant.isModerator) {
                itemOperation.onParticipantMuteChanged(participant, false)
            } else if (!participant.isOnhold) {
                itemOperation.onParticipantMuteChanged(participant, true)
            }
        }
    }

    inner class MakeModeratorOperation : ParticipantOperation() {
        override fun getLabel(): String {
            val context = itemView.context
            return context.getString(R.string.make_moderator)
        }

        override fun perform(participant: IParticipant) {
            // Same branching as RevokeModeratorOperation: false for moderators, true for
            // non-moderators who are not on hold, and nothing otherwise.
            if (participant.isModerator) {
                itemOperation.onParticipantMuteChanged(participant, false)
            } else if (!participant.isOnhold) {
                itemOperation.onParticipantMuteChanged(participant, true)
            }
        }
    }

    inner class RemoveParticipantOperation : ParticipantOperation() {
        override fun getLabel(): String {
            val context = itemView.context
            return context.getString(R.string.remove_participant)
        }

        override fun perform(participant: IParticipant) {
            // For a host, choosing this entry sends nothing, even though the menu always lists it.
            if (!participant.isHost) {
                itemOperation.onRevokeModerator(participant)
            }
        }
    }

    inner class MoveToWaitingRoomOperation : ParticipantOperation() {
        override fun getLabel(): String {
            val context = itemView.context
            return context.getString(R.string.move_to_waiting_room)
        }

        override fun perform(participant: IParticipant) {
            // Forwards without checks; the menu offers it only under the conditions tested in the
            // more-button handler.
            itemOperation.onAdmitParticipant(participant)
        }
    }

    /**
     * A null participant on the tapped button makes the click a no-op.
     */
    init {
        videoOperationButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val participant = videoOperationButton.participant
                participant?.let {
                    itemOperation.onParticipantClicked(it)
                }
            }
        })
        audioOperationButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val participant = audioOperationButton.participant
                participant?.let {
                    itemOperation.onHangUpParticipant(it)
                }
            }
        })
        moreOperationButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val participant = moreOperationButton.participant
                participant?.let {
                    // Rebuilt from the participant's current flags on every tap, because this one
                    // list serves every dialog the row opens.
                    operations.clear()
                    if (it.isScreenSharing) {
                        operations.add(stopSharingOperation)
                    }
                    // A participant that is PSTN with no non-PSTN session counts as PSTN-only and
                    // is offered no moderator entry.
                    val isPstnOnlyParticipant = it.isPstn && !it.hasNonPstnSession()
                    // Moderator entries need a participant who is not a host, not PSTN-only and
                    // not on hold; a moderator is then offered revoke and anyone else make.
                    if (!it.isHost && !isPstnOnlyParticipant && !it.isOnhold) {
                        if (it.isModerator) {
                            operations.add(revokeModeratorOperation)
                        } else if (!it.isOnhold) {
                            operations.add(makeModeratorOperation)
                        }
                    }
                    // Added for every participant, including hosts and the local user; its perform
                    // decides whether anything is sent.
                    operations.add(removeParticipantOperation)
                    // Move-to-waiting-room needs three things: a local role other than
                    // PARTICIPANT, a target that is neither the local user nor isHostOrModerator,
                    // and canManageParticipants.
                    if (localRole != ParticipantRole.PARTICIPANT && !it.isMe && !it.isHostOrModerator) {
                        if (canManageParticipants) {
                            operations.add(moveToWaitingRoomOperation)
                        }
                    }
                    // Labels are mapped in list order, so which is a direct index into operations.
                    // The dialog is stored so the detach listener can dismiss it.
                    operationDialog = LifecycleAlertDialog.Builder(itemView.context)
                        .setTitle(getUserNameFromParticipant(it))
                        .setItems(operations.map { operation -> operation.getLabel() }.toTypedArray<CharSequence>()) { dialog, which ->
                            operations[which].perform(it)
                            // Runs after the chosen operation, so the dialog closes only once
                            // perform has returned.
                            dialog.cancel()
                        }
                        .show()
                }
            }
        })
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            // When the row leaves the window, any open dialog is dismissed so it does not outlive
            // the row whose participant it acts on.
            override fun onViewDetachedFromWindow(v: View) {
                operationDialog?.dismiss()
            }
        })
    }
}
