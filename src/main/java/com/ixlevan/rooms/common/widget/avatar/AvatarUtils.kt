/*
 * Picks what an AvatarView shows for a participant, trying fallbacks in order, and leaves hidden
 * views unchanged. A PSTN participant with no non-PSTN session gets the PSTN drawable; otherwise a
 * headshot URL is requested at the chosen size. With no URL, a room extension gets the room
 * drawable and a participant without initials gets the default drawable. Every other case goes to
 * setAvatarWithOptions with the URL, initials and colour.
 */
package com.ixlevan.rooms.common.widget.avatar

import com.ixlevan.rooms.common.R
import android.view.View
import androidx.core.content.ContextCompat
import com.facebook.imagepipeline.common.ResizeOptions
import com.selvedex.core.rcv.IParticipant
import com.selvedex.widgets.image.AvatarType
import com.selvedex.widgets.image.AvatarView

fun AvatarView.updateAvatar(
    participant: IParticipant,
    avatarSize: AvatarSize = AvatarSize.SMALL,
) {
    if (visibility != View.VISIBLE) return
    if (participant.isPstn && !participant.hasNonPstnSession()) {
        setAvatarImage(ContextCompat.getDrawable(context, R.drawable.avatar_pstn))
    } else {
        val size = avatarSize.size
        val httpUrl = participant.getHeadshotUrlWithSize(size)
        if (httpUrl.isNullOrEmpty() && participant.isRoomExtension) {
            setAvatarImage(ContextCompat.getDrawable(context, R.drawable.avatar_room))
        } else if (httpUrl.isNullOrEmpty() && participant.initialsAvatarName.isNullOrBlank()) {
            // Neither a headshot nor initials are available.
            setAvatarImage(ContextCompat.getDrawable(context, R.drawable.avatar_default))
        } else {
            // This is reached when a URL or initials exist, so httpUrl may still be null or empty
            // here. LARGE resizes to 500 by 500.
            setAvatarWithOptions(
                AvatarType.INDIVIDUAL_AVATAR, httpUrl,
                participant.initialsAvatarName,
                participant.headshotColor, ResizeOptions(size, size)
            )
        }
    }
}
