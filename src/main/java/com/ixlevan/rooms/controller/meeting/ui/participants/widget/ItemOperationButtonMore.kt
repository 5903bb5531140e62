/*
 * Shows the per-row "more" action button only to a local host or moderator. For a local
 * PARTICIPANT it is GONE, so the row gives up its space. For your own row or the host's row it is
 * INVISIBLE, so the columns stay aligned. Every other row shows the fixed icon.
 */
package com.ixlevan.rooms.controller.meeting.ui.participants.widget

import android.content.Context
import android.util.AttributeSet
import com.selvedex.core.rcv.IParticipant
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.controller.R.drawable as DrawableRes
import com.ixlevan.rooms.controller.meeting.participant.role
import com.ixlevan.rooms.controller.meeting.ui.participants.ParticipantRole

internal class ItemOperationButtonMore constructor(
    context: Context,
    attrs: AttributeSet?
): ParticipantActionView(context, attrs){

    companion object {
        private const val TAG = "ItemOperationButtonMore"
    }

    override fun doRefresh(participant: IParticipant, localRole: ParticipantRole, isSelfAllowed: Boolean, isAudioAllowed: Boolean) {
        if (localRole === ParticipantRole.PARTICIPANT) {
            visibility = GONE
            return
        }

        if (participant.isMe || participant.isHost) {
            visibility = INVISIBLE
            return
        }

        visibility = VISIBLE

        val message = "participant status: isPstn=${participant.isPstn}, role=${participant.role}, isMe=${participant.isMe}, isallowUnmuteAuido=${participant.isAllowUmuteAudio}"

        Logger2.debug(TAG, "(ItemOperationButtonMore.kt:38) doRefresh $message")

        setImageResource(DrawableRes.ic_more)
    }

}
