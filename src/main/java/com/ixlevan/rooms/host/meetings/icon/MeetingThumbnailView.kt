/*
 * Inflates a thumbnail layout into the given parent and renders one participant into it: video or
 * a placeholder color, avatar, name, network indicator, reconnect banner and audio icon.
 * ThumbnailUIController shows and hides the thumbnail and receives this object as its
 * AliveCheckable. lastParticipantId remembers who was rendered last, so switching to someone else
 * drops the old stream. renderThumbnail can be called again and again for the same or a new
 * participant; clear empties the view, and release frees the video and audio parts.
 */
package com.ixlevan.rooms.host.meetings.icon

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.selvedex.core.rcv.ENqiStatus
import com.selvedex.core.rcv.IParticipant
import com.selvedex.uikit.base.AliveCheckable
import com.selvedex.uikit.util.Logger2
import com.selvedex.widgets.image.AvatarView
import com.ixlevan.rooms.common.profile.getUserNameFromParticipant
import com.ixlevan.rooms.common.widget.avatar.AvatarSize
import com.ixlevan.rooms.common.widget.avatar.updateAvatar
import com.ixlevan.rooms.host.R
import com.ixlevan.rooms.host.meetings.isLastFrameCached
import com.ixlevan.rooms.host.widget.AudioIconController
import com.ixlevan.rooms.host.widget.nqi.NQIView
import com.ixlevan.rooms.host.widget.video.RoomVideoView

internal class MeetingThumbnailView(context: Context, viewGroup: ViewGroup) : AliveCheckable {

    /**
     * The modelId of the last rendered participant, or -1 for the local one. It is null before the
     * first render and after clear.
     */
    private var lastParticipantId: Long? = null

    private val context = context

    private val thumbnailContent: ConstraintLayout
    private val thumbnailView: ConstraintLayout
    private val videoView: RoomVideoView
    private val avatarView: AvatarView
    private val nameTextView: TextView
    private val nqiView: NQIView
    private val reconnectBanner: TextView
    private val audioIndicator: AudioIconController

    private val thumbnailController: ThumbnailUIController

    /**
     * Painted behind the video whenever there is no stream to show.
     */
    private var placeholderColor = ContextCompat.getColor(context, R.color.video_placeholder)


    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.meeting_thumbnail_layout, viewGroup)
        // The !! makes a missing view id fail at construction rather than at the first render.
        val content = view.findViewById<ConstraintLayout>(R.id.thumbnail_content)!!
        thumbnailContent = content
        val thumbnail = view.findViewById<ConstraintLayout>(R.id.thumbnail_view)!!
        thumbnailView = thumbnail
        videoView = view.findViewById(R.id.thumbnail_video_view)!!
        avatarView = view.findViewById(R.id.thumbnail_avatar_view)!!
        nameTextView = view.findViewById(R.id.thumbnail_name_text_view)!!
        nqiView = view.findViewById(R.id.nqi_indicator_thumbnail_view)!!

        reconnectBanner = view.findViewById(R.id.reconnect_thumbnail_banner)!!
        val audioIconView = view.findViewById<ImageView>(
            R.id.thumbnail_audio_indicator_view
        )!!
        audioIndicator = AudioIconController(audioIconView)

        avatarView.setActualImageResource(R.drawable.default_avatar)
        thumbnailController = ThumbnailUIController(content, thumbnail, avatarView, this)

        // Hiding the avatar on the first frame covers the case where renderThumbnail kept it
        // visible because no frame had been drawn yet.
        videoView.setFirstFrameListener(object : RoomVideoView.FirstFrameListener {
            override fun onFirstFrame() {
                // The frame callback may not arrive on the UI thread, so the avatar is hidden
                // through post.
                avatarView.post {
                    avatarView.visibility = View.GONE
                }
            }

        })
    }

    fun renderThumbnail(
        participant: IParticipant,
        showNqi: Boolean = true,
        showReconnectBanner: Boolean = true
    ) {
        val me = "last: $lastParticipantId, now: " +
                "${getUserNameFromParticipant(participant)}," +
                "${participant.modelId}," +
                "${participant.isMe}," +
                "${participant.isSpeaking}"
        // Logs the previous id next to the new participant's name, modelId, isMe and isSpeaking
        // values.
        Logger2.b(TAG, me)

        // The local participant always maps to -1, so a change in its modelId is not taken as a
        // switch to someone else.
        val modelId = if (participant.isMe) -1L else participant.modelId
        // On a switch of participant, the old stream is dropped and the placeholder color is
        // shown, unless a last frame is cached to show instead.
        if (lastParticipantId == null || lastParticipantId != modelId) {
            if (!participant.isLastFrameCached()) {
                videoView.renderParticipant(null)
                videoView.applyBackgroundColor(placeholderColor)
            }
        }
        // Recorded before the video checks, so the next call compares against this participant
        // even when it has no video.
        lastParticipantId = modelId
        // Marking the controller as holding a participant again undoes clear before the thumbnail
        // is shown.
        thumbnailController.setHasParticipant(true)
        thumbnailController.showThumbnail()
        // Only the local camera image is mirrored.
        videoView.setMirror(participant.isMe)
        // For the local participant, a local or server video mute also means no video. For others,
        // only hasVideo counts.
        val noVideo = if (participant.isMe) (participant.videoLocalMute() ||
                participant.videoServerMute() || !participant.hasVideo())
        else (!participant.hasVideo())
        // Without video the stream is detached and the placeholder is drawn, even when the same
        // participant was rendering before.
        if (noVideo) {
            videoView.hide()
            videoView.renderParticipant(null)
            videoView.applyBackgroundColor(placeholderColor)
        } else {
            videoView.renderParticipant(participant)
            videoView.show()
        }
        nameTextView.text = getUserNameFromParticipant(participant)

        if (showNqi) {
            nqiView.bindParticipant(participant)
        } else {
            // Only this branch sets the indicator's visibility here; with showNqi true, visibility
            // is left to bindParticipant.
            nqiView.visibility = View.GONE
        }

        // The banner is shown only for a remote participant who is disconnected, and only when the
        // caller allows it.
        if (participant.nqiStatus == ENqiStatus.DISCONNECTED && !participant.isMe && showReconnectBanner) {
            reconnectBanner.visibility = View.VISIBLE
        } else {
            reconnectBanner.visibility = View.GONE
        }
        audioIndicator.updateParticipant(participant)

        // The avatar stays while there is no video or no video frame has been drawn yet
        avatarView.visibility = if (
            noVideo ||
            !videoView.hasRenderedFrame() &&
            (participant.isMe && avatarView.visibility == View.VISIBLE ||
                    !participant.isMe && !participant.isLastFrameCached())
        ) {
            // This branch is reached when there is no video, or when no frame has been drawn and
            // either the local avatar is already showing or a remote participant has no cached
            // frame. Example: a remote participant with video, no frame yet and a cached last
            // frame gets GONE, so the cached frame shows.
            View.VISIBLE
        } else {
            View.GONE
        }
            // The avatar image is refreshed on every render, whether or not it is visible.
            avatarView.updateAvatar(
                participant,
                AvatarSize.MEDIUM
            )
    }

    /**
     * Clearing the participant first makes any later layout update that arrives before
     * renderThumbnail do nothing.
     */
    fun clear() {
        thumbnailController.setHasParticipant(false)
        thumbnailController.hideThumbnail()
        // A null id makes the next render treat any participant as a switch.
        lastParticipantId = null
    }

    override fun isAlive(): Boolean {
        // A context that does not implement AliveCheckable is always treated as alive.
        return context !is AliveCheckable || (context as AliveCheckable).isAlive()
    }

    fun release() {
        // Only the video view and audio icon are reset; the thumbnail's visibility and
        // lastParticipantId are left as they are.
        videoView.onRelease()
        audioIndicator.reset()
    }

    companion object {
        private const val TAG = "MeetingThumbnailView"
    }
}
