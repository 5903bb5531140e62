/*
 * Abstract lockable image button bound to one participant: bindParticipant stores it, hands it
 * with the local role and the two RFB flags to the subclass's doRefresh, and then refreshes
 * drawable state. getButtonState turns the resulting locked, selected and enabled flags into a
 * localized label for subclasses.
 */
package com.ixlevan.rooms.controller.meeting.ui.participants.widget

import android.content.Context
import android.util.AttributeSet
import com.selvedex.core.rcv.IParticipant
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.meeting.ui.participants.ParticipantRole
import com.ixlevan.rooms.controller.widget.LockableImageView

abstract class ParticipantActionView(
    context: Context, attrs: AttributeSet?
) : LockableImageView(context, attrs) {

    /**
     * Holds the participant last passed to bindParticipant; it stays null until the first bind.
     */
    var participant: IParticipant? = null

    /**
     * refreshDrawableState must follow doRefresh so state-based drawables pick up the new locked
     * or selected flags.
     */
    fun bindParticipant(
        participant: IParticipant,
        localRole: ParticipantRole,
        isRfbLoadSuccess: Boolean,
        isRfbModerator: Boolean
    ) {
        this.participant = participant
        doRefresh(participant, localRole, isRfbLoadSuccess, isRfbModerator)
        refreshDrawableState()
    }

    /**
     * Locked is checked first, so a locked view always reads as locked whatever its selection;
     * only a view that is selected but disabled reaches the last branch.
     */
    protected fun getButtonState(): String {
        return when {
            isLocked -> {
                resources.getString(R.string.locked)
            }
            isEnabled && isSelected -> {
                resources.getString(R.string.on)
            }
            !isSelected -> {
                resources.getString(R.string.off)
            }
            else -> {
                resources.getString(R.string.disable)
            }
        }
    }

    protected abstract fun doRefresh(
        participant: IParticipant, localRole: ParticipantRole,
        isRfbLoadSuccess: Boolean, isRfbModerator: Boolean
    )
}
