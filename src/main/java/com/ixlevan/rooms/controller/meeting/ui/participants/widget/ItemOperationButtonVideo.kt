package com.ixlevan.rooms.controller.meeting.ui.participants.widget

import android.content.Context
import android.util.AttributeSet
import com.selvedex.core.rcv.IParticipant
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.controller.R.drawable as DrawableRes
import com.ixlevan.rooms.controller.meeting.participant.isPstnAndNonPstnSession
import com.ixlevan.rooms.controller.meeting.participant.isVideoActive
import com.ixlevan.rooms.controller.meeting.participant.role
import com.ixlevan.rooms.controller.meeting.ui.participants.ParticipantRole

internal class ItemOperationButtonVideo constructor(
    context: Context,
    attrs: AttributeSet?
): ParticipantActionView(context, attrs) {

    companion object {
        private const val TAG = "ItemOperationButtonVideo"
    }

    override fun doRefresh(participant: IParticipant, localRole: ParticipantRole, isSelfAllowed: Boolean, isAudioAllowed: Boolean) {
        // Your own row is hidden when self actions are not allowed, whatever your role.
        if (participant.isMe && !isSelfAllowed) {
            visibility = INVISIBLE
            return
        }

        // Hidden for participants flagged isPstnAndNonPstnSession and for anyone on hold.
        if (participant.isPstnAndNonPstnSession || participant.isOnhold) {

            visibility = INVISIBLE
            return
        }
        visibility = VISIBLE
        // Selected follows live video. Locked is set when the participant may not turn video back
        // on.
        isSelected = participant.isVideoActive

        isLocked = !participant.isAllowUmuteVideo
        // Enabled for a local host or moderator on any row, and for a plain participant only on
        // their own row. For example, a PARTICIPANT viewing another person's row gets a disabled
        // button.
        isEnabled = localRole !== ParticipantRole.PARTICIPANT || participant.isMe

        val message = "participant status: isPstn=${participant.isPstn}, role=${participant.role}, isMe=${participant.isMe}, isAllowUmuteVideo=${participant.isAllowUmuteVideo}"
        Logger2.debug(TAG, "(ItemOperationButtonVideo.kt:43) doRefresh $message")

        setImageResource(if (participant.isVideoActive) DrawableRes.ic_video_active else DrawableRes.ic_video_inactive)
        updateDescription()

    }

    /**
     * Unlike the audio button, there is no PSTN prefix here, only the button state.
     */
    private fun updateDescription() {
        contentDescription = getButtonState()
    }
}
