/*
 * Sets the visibility, selected, locked and enabled state, icon and accessibility text of a
 * participant row's audio button. The checks run in order and each returns early. The button is
 * hidden for your own row when audio is not allowed, when the audio stream is not active, when
 * your own row is not self-allowed, or when the participant is on hold. INVISIBLE is used so the
 * row keeps its layout space.
 */
package com.ixlevan.rooms.controller.meeting.ui.participants.widget

import android.content.Context
import android.util.AttributeSet
import com.selvedex.core.rcv.EStreamActivity
import com.selvedex.core.rcv.IParticipant
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.controller.R.drawable as DrawableRes
import com.ixlevan.rooms.controller.R.string as StringRes
import com.ixlevan.rooms.controller.meeting.participant.isAudioActive
import com.ixlevan.rooms.controller.meeting.participant.role
import com.ixlevan.rooms.controller.meeting.ui.participants.ParticipantRole

internal class ItemOperationButtonAudio constructor(
    context: Context,
    attrs: AttributeSet?
): ParticipantActionView(context, attrs) {

    companion object {
        private const val TAG = "ItemOperationButtonAudio"
    }

    override fun doRefresh(participant: IParticipant, localRole: ParticipantRole, isSelfAllowed: Boolean, isAudioAllowed: Boolean) {
        if (participant.isMe && !isAudioAllowed) {
            visibility = INVISIBLE
            return
        }

        // && binds tighter than ||, so this hides the button when the stream is not active, or
        // when the row is your own and self actions are not allowed.
        if (participant.inAudioStreamActivity() !== EStreamActivity.ACTIVE || participant.isMe && !isSelfAllowed){
            visibility = INVISIBLE
            return
        }

        if (participant.isOnhold) {

            visibility = INVISIBLE

            return
        }
        visibility = VISIBLE
        // Selected reflects live audio. Locked is set when the participant may not unmute.
        isSelected = participant.isAudioActive
        isLocked = !participant.isAllowUmuteAudio

        // PSTN rows are enabled only for a local host or moderator. Other rows are also enabled on
        // your own row. For example, a local PARTICIPANT's own app row is enabled, but their own
        // PSTN row is not.
        isEnabled = if (participant.isPstn) localRole !== ParticipantRole.PARTICIPANT else (localRole !== ParticipantRole.PARTICIPANT
                || participant.isMe)
        val message =
            "participant status: isPstn=${participant.isPstn}, role=${participant.role}, isMe=${participant.isMe}, isallowUnmuteAuido=${participant.isAllowUmuteAudio}"
        Logger2.debug(TAG, "(ItemOperationButtonAudio.kt:47) doRefresh $message")

        // The icon is picked from two flags, PSTN and audio active, giving one of four drawables.
        setImageResource(if (participant.isPstn) {
            if (participant.isAudioActive) DrawableRes.ic_pstn_audio_active else DrawableRes.ic_pstn_audio_inactive
        } else {
            if (participant.isAudioActive) DrawableRes.ic_audio_active else DrawableRes.ic_audio_inactive
        })
        setDescription(participant.isPstn)
    }

    /**
     * PSTN rows get the PSTN string placed before the button state. Other rows get the button
     * state alone.
     */
    private fun setDescription(isPstn: Boolean) {
        contentDescription = (if (isPstn) resources.getString(StringRes.pstn_description) else "") + getButtonState()
    }

}
