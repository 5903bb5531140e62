/*
 * Backs a video gallery with one cell per meeting participant, and every cell draws through the
 * GalleryRenderer passed in. Binding a participant first sets mirroring, expanded state and crop
 * mode. It then works out whether video can be shown and updates the avatar, reconnect banner,
 * name, audio icon and debug text. Last, it hooks the cell to the participant's video viewport and
 * stream track. Attach and detach give the renderer to the cell or take it away, then schedule a
 * redraw, and onRecycle undoes every video hookup and resets metrics.
 */
package com.ixlevan.rooms.host.meetings.gallery

import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.selvedex.core.rcv.ENqiStatus
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IVideo
import com.selvedex.pal.rcv.media.RcvVideoStreamTrack
import com.selvedex.pal.rcv.media.RcvVideoViewPort
import com.selvedex.uikit.util.Logger2
import com.selvedex.widgets.image.AvatarView
import com.ixlevan.rooms.common.profile.getUserNameFromParticipant
import com.ixlevan.rooms.common.settings.preferences.AppPreferences
import com.ixlevan.rooms.common.widget.avatar.AvatarSize
import com.ixlevan.rooms.common.widget.avatar.updateAvatar
import com.ixlevan.rooms.host.R
import com.ixlevan.rooms.host.meetings.isLastFrameCached
import com.ixlevan.rooms.host.meetings.metrics.ParticipantMetricsManager
import com.ixlevan.rooms.host.widget.AudioIconController
import com.ixlevan.rooms.host.widget.nqi.NQIView
import com.ixlevan.rooms.host.widget.video.GalleryRenderer
import com.ixlevan.rooms.host.widget.video.RoomGalleryVideoView

internal class GalleryAdapter(private val videoCellRenderer: GalleryRenderer) :
    ParticipantListAdapter<GalleryAdapter.VideoCellViewHolder>() {

    companion object {
        private const val TAG = "GalleryAdapter"
    }

    /**
     * Passes the new participant count to the renderer, which sets its frame rate from that count.
     */
    override fun onParticipantCountChanged(count: Int) {
        videoCellRenderer.setFrameRate(count)
    }

    override fun bindParticipant(holder: VideoCellViewHolder, participant: IParticipant) {
        holder.bindParticipant(participant)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoCellViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.gallery_item, parent, false)
        return VideoCellViewHolder(view)
    }

    /**
     * Each attach or detach is followed by scheduleUpdate so the renderer redraws with the changed
     * set of cells.
     */
    override fun onViewAttachedToWindow(holder: VideoCellViewHolder) {
        holder.attachRenderer()
        holder.scheduleUpdate()
    }

    override fun onViewDetachedFromWindow(holder: VideoCellViewHolder) {
        holder.detachRenderer()
        holder.scheduleUpdate()
    }

    /**
     * Only the pending frame is cleared here; track sinks, viewports and metrics are released in
     * onRecycle.
     */
    override fun onViewRecycled(holder: VideoCellViewHolder) {
        holder.clearPendingFrame()
    }

    /**
     * One gallery cell, which also listens for its first rendered frame and, for remote
     * participants only, for resolution changes.
     */
    inner class VideoCellViewHolder(itemView: View) :
        RoomGalleryVideoView.GalleryCellHolder(itemView, videoCellRenderer),
        SpeakingParticipantView,
        RoomGalleryVideoView.FirstFrameListener,
        RoomGalleryVideoView.ResolutionListener {

        /**
         * Every lookup uses !!, so a layout missing any of these ids fails as soon as the holder
         * is created.
         */
        private val avatarView = itemView.findViewById<AvatarView>(R.id.avatar_view)!!
        private val nqiView = itemView.findViewById<NQIView>(R.id.nqi_view)!!
        private val nqiReconnectGalleryBanner: TextView =
            itemView.findViewById(R.id.nqi_reconnect_gallery_banner)!!
        private val nameTextView = itemView.findViewById<TextView>(R.id.name_text_view)!!
        private val audioIndicator =
            AudioIconController(itemView.findViewById(R.id.audio_indicator_view)!!)
        private val debugTextView: TextView = itemView.findViewById(R.id.debug_text_view)!!
        private val fpsDebugTextView =
            itemView.findViewById<TextView>(R.id.fps_debug_text_view)!!
        private val participantBinder = ParticipantItemPresenter(this)
        /**
         * Starts at 0x0 and takes the cell's size in onLayoutBoundsChanged; it is only registered
         * with remote participants' video.
         */
        private val viewPort = RcvVideoViewPort(0, 0)
        private val participantStats = ParticipantMetricsManager()

        /**
         * The track and video currently hooked up, kept so bindVideo can detach from them when the
         * participant's media changes and onRecycle can release them.
         */
        private var videoSinkTrack: RcvVideoStreamTrack? = null
        private var video: IVideo? = null
        /**
         * Last size from onResolutionChanged; null until a size is reported, which
         * updateAspectMode treats as 0x0.
         */
        private var videoSize: Size? = null

        private var sentFps = 0f
        private var receivedFps = 0f

        /**
         * Runs on the renderer's GL thread and then posts to the view, so the avatar appears only
         * after GL work queued ahead of it.
         */
        private val showAvatarRunnable = Runnable {
            itemView.post { avatarView.visibility = View.VISIBLE }
        }

        init {
            setBackgroundColor(
                ContextCompat.getColor(itemView.context, R.color.gallery_cell_background)
            )
            setFirstFrameListener(this)

            // The fps readout is only made visible when the renderer has animation enabled.
            if (videoCellRenderer.isAnimationEnabled()) {
                fpsDebugTextView.visibility = View.VISIBLE
            }
        }

        fun bindParticipant(participant: IParticipant) {
            Logger2.debug(
                TAG,
                "(GalleryAdapter.kt:104) bindParticipant bind ${getUserNameFromParticipant(participant)} to $this"
            )
            participantBinder.bind(participant)

            updateLayoutMode(participant)

            showSpeakingParticipantUpdate(participant)
        }

        private fun updateLayoutMode(participant: IParticipant) {
            setMirrored(participant.isMe())

            // A cell is expanded only when at least two cells exist and it holds the selected
            // participant; with one cell an expanded cell always shrinks back.
            val shouldBeAS = itemCount >= 2 && participant.id == selectedParticipant?.id
            if (isExpanded != shouldBeAS) {
                val msg = getUserNameFromParticipant(participant) +
                        " change AS mode, current is:$isExpanded"
                Logger2.debug(TAG, "(GalleryAdapter.kt:118) updateVideoCell $msg")
                // Switch the mode of current video cell
                if (isExpanded) shrink() else expand()
            }

            // Own video always fills the cell and ignores resolution reports; remote cells take
            // their crop mode from the reported size and keep listening for changes.
            if (participant.isMe) {
                setCenterCrop(true)
                setResolutionListener(null)
            } else {
                updateAspectMode()
                setResolutionListener(this)
            }
        }

        override fun showSpeakingParticipantUpdate(participant: IParticipant) {
            Logger2.info(TAG, "(GalleryAdapter.kt:136) updateParticipant ${describeParticipant(participant)}")

            val isMe = participant.isMe
            // Own video is blocked by local mute, server mute or having no video; a remote
            // participant's video only by having no video.
            val isFrameBlocked = if (isMe) {
                participant.videoLocalMute()
                        || participant.videoServerMute()
                        || !participant.hasVideo()
            } else {
                !participant.hasVideo()
            }

            setFrameBlocked(isFrameBlocked)

            // A blocked cell asks for a redraw at once, so the blocked state shows without waiting
            // for a new frame.
            if (isFrameBlocked) {
                requestRedraw()
            }

            nqiView.bindParticipant(participant)
            // The reconnect banner shows only for a remote participant whose status is
            // DISCONNECTED, never for the local one.
            if (participant.getNqiStatus() == ENqiStatus.DISCONNECTED && !participant.isMe) {
                nqiReconnectGalleryBanner.visibility = View.VISIBLE
            } else {
                nqiReconnectGalleryBanner.visibility = View.GONE
            }

            nameTextView.text = getUserNameFromParticipant(participant)
            // The audio icon update goes through the GL thread first and then back to the view,
            // keeping it in order with queued render work.
            videoCellRenderer.runOnGlThread {
                itemView.post { audioIndicator.updateParticipant(participant) }
            }

            // The avatar stays visible while no video frame can be shown for this participant
            val shouldShowAvatar = if (isMe) {
                // For self, the avatar is not turned back on unless video is blocked: it only
                // stays if it is already visible and no frame has been rendered.
                val isAvatarVisible = avatarView.visibility == View.VISIBLE
                isFrameBlocked || (!hasRenderedFrame() && isAvatarVisible)
            } else {
                // Example: a remote participant with video, nothing rendered and no cached last
                // frame gives true; the same with a cached last frame gives false and hides the
                // avatar.
                isFrameBlocked || (!hasRenderedFrame() && !participant.isLastFrameCached())
            }
            if (shouldShowAvatar) {
                // Any show queued by an earlier update is cancelled first, so at most one is
                // pending.
                videoCellRenderer.removeFromGlThread(showAvatarRunnable)
                // If a frame was already drawn, showing the avatar waits behind the GL queue;
                // otherwise it is shown at once.
                if (hasRenderedFrame()) {
                    videoCellRenderer.runOnGlThread(showAvatarRunnable)
                } else {
                    avatarView.visibility = View.VISIBLE
                }
            } else {
                // Cancelling here stops an earlier queued show from bringing the avatar back after
                // it is hidden.
                videoCellRenderer.removeFromGlThread(showAvatarRunnable)
                avatarView.visibility = View.GONE
            }
            scheduleUpdate()
            avatarView.updateAvatar(participant, AvatarSize.LARGE)

            updateDebugText(participant)
            bindVideo(participant)

            // Metrics are pointed at the current participant and started again on every update.
            participantStats.setParticipant(participant)
            participantStats.start()
        }

        private fun updateDebugText(participant: IParticipant) {
            // Debug text shows only when the stream-info preference is on and the participant's
            // media has non-empty debug text.
            if (!AppPreferences.instance.isRcvStreamInfoOutputEnabled
                || participant.participantMedia?.debugText.isNullOrEmpty()
            ) {
                debugTextView.visibility = View.GONE
            } else {
                debugTextView.visibility = View.VISIBLE
                debugTextView.text = participant.participantMedia?.debugText ?: ""
            }
        }

        private fun bindVideo(participant: IParticipant) {
            val participantVideo = participant.video
            // The viewport moves only when the video object changes, so repeated binds of the same
            // participant don't register it again.
            if (participantVideo != video) {
                video?.removeViewPort(viewPort)
                // Own video never gets the viewport; for others a null video just leaves nothing
                // registered.
                if (!participant.isMe && participantVideo != null) {
                    participantVideo.addViewPort(viewPort)
                }
                video = participantVideo
            }

            val videoStreamTrack = participant.videoTrack as? RcvVideoStreamTrack
            // The cell is a sink on at most one track; a track that isn't an RcvVideoStreamTrack
            // counts as null and only removes the old sink.
            if (videoStreamTrack != videoSinkTrack) {
                videoSinkTrack?.removeSink(this)
                videoStreamTrack?.addSink(this)
                videoSinkTrack = videoStreamTrack
            }
        }

        override fun isAlive(): Boolean {
            // Alive means attached to a window and still inside a parent view.
            return itemView.isAttachedToWindow && itemView.parent != null
        }

        override fun onFirstFrame() {
            // Posted to the avatar view, so the hide runs on the UI thread.
            avatarView.post { avatarView.visibility = View.GONE }
        }

        override fun onResolutionChanged(width: Int, height: Int, rotation: Int) {
            videoSize = Size(width, height)
            updateAspectMode()
        }

        /**
         * Portrait video in a two-cell layout is fitted without crop; otherwise it fills. E.g.
         * 720x1280 with two cells gives setCenterCrop(false), while 1280x720 or no size yet gives
         * true.
         */
        private fun updateAspectMode() {
            val size = videoSize ?: Size(0, 0)
            if (itemCount == 2 && size.height > size.width) {
                setCenterCrop(false)
            } else {
                setCenterCrop(true)
            }
        }

        private fun describeParticipant(participant: IParticipant): String {
            return getUserNameFromParticipant(participant) + ": " +
                    "${participant.videoLocalMute()}, " +
                    "${participant.videoServerMute()}, " +
                    "${participant.hasVideo()}, $this"
        }

        override fun onLayoutBoundsChanged(left: Int, top: Int, right: Int, bottom: Int) {
            super.onLayoutBoundsChanged(left, top, right, bottom)
            // The viewport gets the cell's width and height, e.g. bounds 0,0,640,360 give 640x360.
            viewPort.updateSize(right - left, bottom - top)
        }

        /**
         * Undoes what binding set up: presenter binding, audio icon, track sink, viewport, cached
         * size and metrics.
         */
        override fun onRecycle() {
            participantBinder.unbind()
            audioIndicator.reset()
            videoSinkTrack?.removeSink(this)
            video?.removeViewPort(viewPort)
            video = null
            videoSinkTrack = null
            videoSize = null
            participantStats.flushAndReset()
        }

        /**
         * Grow progress is shown as the first number and shrink progress as the second, e.g. 12.5
         * and 3.0 give fps:(12.5,3.0).
         */
        override fun onGrowProgress(progress: Float) {
            sentFps = progress
            fpsDebugTextView.text = String.format("fps:(%2.1f,%2.1f)", sentFps, receivedFps)
        }

        override fun onShrinkProgress(progress: Float) {
            receivedFps = progress
            fpsDebugTextView.text = String.format("fps:(%2.1f,%2.1f)", sentFps, receivedFps)
        }
    }
}
