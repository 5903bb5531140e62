/*
 * Shows one mirrored video view for a participant, with an avatar fallback, optional stream debug
 * text and a watermark overlay. renderMainVideo decides from local mute, server mute and hasVideo
 * whether video is shown. Avatar visibility then depends on shouldShowAvatar, which reads the
 * avatar's visibility and the video view's tag left over from the previous render. Frame
 * resolution callbacks store the frame size and re-apply scaling, and the first rendered frame
 * hides the avatar. Views are bound in onViewCreated, so rendering has to happen between that call
 * and onDestroyView, which releases the video view.
 */
package com.ixlevan.rooms.host.meetings.preview

import android.os.Bundle
import android.util.Size
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.selvedex.core.rcv.IParticipant
import com.selvedex.uikit.base.fragment.BaseFragment
import com.selvedex.uikit.util.Logger
import com.selvedex.widgets.image.AvatarView
import com.ixlevan.rooms.common.profile.getUserNameFromParticipant
import com.ixlevan.rooms.common.settings.preferences.AppPreferences
import com.ixlevan.rooms.common.widget.avatar.AvatarSize
import com.ixlevan.rooms.common.widget.avatar.updateAvatar
import com.ixlevan.rooms.host.R
import com.ixlevan.rooms.host.meetings.isLastFrameCached
import com.ixlevan.rooms.host.meetings.watermark.WatermarkContainer
import com.ixlevan.rooms.host.widget.video.RoomVideoView

/**
 * Fragment shows local video only
 */
open class BaseLocalPreviewFragment : BaseFragment(), LocalPreviewView {

    private lateinit var debugTextView: TextView
    private lateinit var mainVideoView: RoomVideoView
    private lateinit var avatarView: AvatarView
    private var watermarkOverlay: WatermarkContainer? = null

    /**
     * Stays 0 until onViewCreated resolves the video-off color; clearMainVideo paints the video
     * view with it.
     */
    private var placeholderColor: Int = 0

    /**
     * Null until the first resolution report; updateVideoScaling treats null as 0x0.
     */
    private var previewSize: Size? = null

    private val frameResolutionListener = object : RoomVideoView.FrameResolutionListener {
        override fun onFrameResolutionChanged2(width: Int, height: Int, orientation: Int) {
            Logger.i(TAG, "frame changed: ${width}x${height}")
            previewSize = Size(width, height)
            updateVideoScaling()
        }
    }

    private val firstFrameListener = object : RoomVideoView.FirstFrameListener {
        override fun onFirstFrame() {
            // Posted to the avatar view's message queue, so the hide runs after the current work
            // and can overwrite the visibility set by the last renderMainVideo.
            avatarView.post { avatarView.visibility = View.GONE }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.i(TAG, "enter")

        // The non-null assertions fail right away if the layout lacks one of these ids.
        avatarView = view.findViewById(R.id.avatarView)!!
        debugTextView = view.findViewById(R.id.debugTextView)!!
        mainVideoView = view.findViewById(R.id.mainVideoView)!!
        // rootLayout is set by the base fragment before onViewCreated.
        watermarkOverlay = WatermarkContainer(requireContext(), rootLayout, lifecycle)

        // Both listeners are registered before any render call, so size and first-frame events
        // from the first participant are not missed.
        mainVideoView.setFrameResolutionChangeListener(frameResolutionListener)
        mainVideoView.setFirstFrameListener(firstFrameListener)

        placeholderColor = ContextCompat.getColor(requireContext(), R.color.video_off_color)
    }

    open fun clearMainVideo() {
        mainVideoView.renderParticipant(null)
        mainVideoView.applyBackgroundColor(placeholderColor)
    }

    override fun renderMainVideo(participant: IParticipant) {
        Logger.d(
            TAG,
            "mainVideoView ${getUserNameFromParticipant(participant)} ${participant.hasVideo()}"
        )
        // Mirroring is set for every participant, not only the local one.
        mainVideoView.setMirror(true)
        // Example: hasVideo true with neither mute set shows the video; either mute, or no video,
        // hides it and paints the placeholder color.
        val videoShouldBeVisible = participant.videoLocalMute()
            .not() && participant.videoServerMute().not() && participant.hasVideo()
        if (videoShouldBeVisible) {
            mainVideoView.renderParticipant(participant)
            mainVideoView.show()
        } else {
            mainVideoView.hide()
            clearMainVideo()
        }

        // Uses the last reported frame size, because a render call does not carry a new
        // resolution.
        updateVideoScaling()

        avatarView.updateAvatar(participant, AvatarSize.LARGE)
        // shouldShowAvatar runs before this assignment, so it still sees the avatar visibility
        // from the previous render. The avatar is hidden only when video is visible and
        // shouldShowAvatar returns false.
        avatarView.visibility = if (videoShouldBeVisible && !shouldShowAvatar(participant)) {
            View.GONE
        } else {
            View.VISIBLE
        }
        updateDebugText(participant)
        // Set last, so the next shouldShowAvatar call compares against the participant rendered
        // here.
        mainVideoView.tag = participant.modelId
    }

    override fun closeActivity() {
        activity?.finish()
    }

    private fun shouldShowAvatar(participant: IParticipant): Boolean {
        val showByDefault = avatarView.visibility == View.VISIBLE
        // Local participant: once a frame has rendered the avatar is hidden; otherwise its current
        // visibility is kept.
        return if (participant.isMe) {
            when {
                mainVideoView.hasRenderedFrame() -> false
                showByDefault -> true
                else -> false
            }
        } else {
            // Other participants: if the avatar is already hidden and the same participant was
            // rendered last, it stays hidden. A cached last frame also hides it; otherwise it is
            // shown.
            val showByStream = !showByDefault && mainVideoView.tag == participant.modelId
            when {
                mainVideoView.hasRenderedFrame() -> false
                showByStream -> false
                participant.isLastFrameCached() -> false
                else -> true
            }
        }
    }

    private fun updateVideoScaling() {
        // Example: 720x1280 has height greater than width, so fill-parent is turned off; 1280x720,
        // a square frame and the unknown 0x0 size all fill the parent.
        val size = previewSize ?: Size(0, 0)
        if (size.height > size.width) {
            mainVideoView.setScalingFillParent(false)
        } else {
            mainVideoView.setScalingFillParent(true)
        }
    }

    private fun updateDebugText(participant: IParticipant) {
        // Debug text comes from the participant's media and is blank when participantMedia or its
        // text is null.
        if (AppPreferences.instance.isRcvStreamInfoOutputEnabled) {
            debugTextView.visibility = View.VISIBLE
            val debugText = participant.participantMedia?.debugText ?: ""
            debugTextView.text = debugText
        } else {
            debugTextView.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        Logger.i(TAG, "enter")
        // The video view is released before the base fragment tears down the view.
        mainVideoView.onRelease()
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "BaseLocalPreviewFragment"
    }
}
