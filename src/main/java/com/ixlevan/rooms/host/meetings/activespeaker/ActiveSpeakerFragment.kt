/*
 * Shows one meeting participant full-screen with either their video or an avatar, plus their name,
 * an audio icon, a network-quality indicator and a reconnect banner. ActiveSpeakerPresenter makes
 * the decisions and calls back through the ActiveSpeakerView and LayoutModeView2 methods
 * implemented here. onViewCreated binds every view, attaches the frame listeners and only then
 * starts the presenter; onDestroyView releases the views and stops it. The frame-resolution
 * listener stores the latest size in videoSize, which updateScaling reads to choose between
 * filling and fitting. The first-frame listener passes that event to the presenter.
 */
package com.ixlevan.rooms.host.meetings.activespeaker

import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.selvedex.core.rcv.ENqiStatus
import com.selvedex.core.rcv.IMeetingLayoutMode
import com.selvedex.core.rcv.IParticipant
import com.selvedex.uikit.base.fragment.BaseFragment
import com.selvedex.uikit.util.Logger2
import com.selvedex.widgets.image.AvatarView
import com.ixlevan.rooms.common.profile.getUserNameFromParticipant
import com.ixlevan.rooms.common.settings.preferences.AppPreferences
import com.ixlevan.rooms.common.widget.avatar.AvatarSize
import com.ixlevan.rooms.common.widget.avatar.updateAvatar
import com.ixlevan.rooms.host.R
import com.ixlevan.rooms.host.meetings.icon.MeetingThumbnailView
import com.ixlevan.rooms.host.meetings.indicator.MeetingStatusView
import com.ixlevan.rooms.host.meetings.isLastFrameCached
import com.ixlevan.rooms.host.meetings.layout.LayoutModeView2
import com.ixlevan.rooms.host.meetings.watermark.WatermarkContainer
import com.ixlevan.rooms.host.widget.AudioIconController
import com.ixlevan.rooms.host.widget.nqi.NQIView
import com.ixlevan.rooms.host.widget.video.RoomVideoView

class ActiveSpeakerFragment : BaseFragment(), ActiveSpeakerView, LayoutModeView2 {

    private lateinit var mainVideoView: RoomVideoView
    private lateinit var nameTextView: TextView
    private lateinit var debugTextView: TextView
    private lateinit var avatarView: AvatarView
    private lateinit var nqiIndicatorSpeakerView: NQIView
    private lateinit var audioIndicatorView: AudioIconController
    private lateinit var nqiReconnectSpeakerBanner: TextView
    private lateinit var meetingIndicatorView: MeetingStatusView
    private lateinit var meetingThumbnailView: MeetingThumbnailView
    private lateinit var watermarkView: WatermarkContainer

    /**
     * The presenter exists from construction, but the view callbacks read lateinit fields, so it
     * must not be started before onViewCreated has assigned them all.
     */
    private val presenter: ActiveSpeakerPresenter = ActiveSpeakerPresenter(this)
    /**
     * Null until the first resolution callback arrives; updateScaling reads null as 0x0, which
     * leads to filling the parent.
     */
    private var videoSize: Size? = null
    /**
     * Zero until onViewCreated resolves the placeholder resource.
     */
    private var placeholderColor = 0

    private val frameResolutionListener = object : RoomVideoView.FrameResolutionListener {
        // Each change overwrites videoSize and applies scaling at once, so a stream that rotates
        // from 1280x720 to 720x1280 switches from fill to fit.
        override fun onFrameResolutionChanged2(width: Int, height: Int, rotation: Int) {
            val msg = "frame changed: ${width}x${height}"
            Logger2.info(TAG, msg)
            videoSize = Size(width, height)
            updateScaling()
        }
    }
    private val firstFrameListener = object : RoomVideoView.FirstFrameListener {
        override fun onFirstFrame() {
            presenter.showLocalVideoIfUnmuted()
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_active_speaker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger2.info(TAG, "enter")
        // The !! makes a missing id in the layout throw here rather than later.
        avatarView = view.findViewById(R.id.avatarView)!!
        nameTextView = view.findViewById(R.id.nameTextView)!!
        debugTextView = view.findViewById(R.id.debugTextView)!!
        mainVideoView = view.findViewById(R.id.mainVideoView)!!
        nqiIndicatorSpeakerView = view.findViewById(R.id.nqiIndicatorSpeakerView)!!
        nqiReconnectSpeakerBanner = view.findViewById(R.id.nqiReconnectSpeakerBanner)!!
        // These three are built on BaseFragment's rootLayout instead of being looked up in the
        // inflated layout.
        meetingIndicatorView = MeetingStatusView(requireContext(), rootLayout)
        meetingThumbnailView = MeetingThumbnailView(requireContext(), rootLayout)
        watermarkView = WatermarkContainer(requireContext(), rootLayout, lifecycle)
        mainVideoView.setFrameResolutionChangeListener(frameResolutionListener)
        mainVideoView.setFirstFrameListener(firstFrameListener)
        meetingThumbnailView.clear()
        audioIndicatorView = AudioIconController(view.findViewById(R.id.audioIndicatorView)!!)
        placeholderColor = ContextCompat.getColor(requireContext(), R.color.video_placeholder)
        // Runs last so that every lateinit field is set before the presenter can call back.
        presenter.start(requireActivity().window.windowManager.defaultDisplay.displayId)
    }

    override fun resetActiveSpeaker() {
        // Clears the renderer and paints the placeholder colour so that no stale frame stays on
        // screen.
        mainVideoView.renderParticipant(participant = null)
        mainVideoView.applyBackgroundColor(placeholderColor)
    }

    override fun showActiveSpeaker(showParticipant: IParticipant) {
        val msg = "mainVideoView ${getUserNameFromParticipant(showParticipant)} ${showParticipant.hasVideo()}"
        Logger2.debug(TAG, msg)
        nameTextView.text = getUserNameFromParticipant(showParticipant)
        mainVideoView.setMirror(showParticipant.isMe())
        // For the local user, a local mute, a server mute or missing video hides the view; for
        // anyone else, only missing video does.
        val hideVideoView = if (showParticipant.isMe()) {
            showParticipant.videoLocalMute() || showParticipant.videoServerMute() || (!showParticipant.hasVideo())
        } else {
            (!showParticipant.hasVideo())
        }
        if (hideVideoView) {
            mainVideoView.hide()
            resetActiveSpeaker()
        } else {
            mainVideoView.renderParticipant(showParticipant)
            mainVideoView.show()
        }
        // Uses the last known size, which may belong to the previously shown participant until a
        // new resolution callback arrives.
        updateScaling()

        audioIndicatorView.updateParticipant(showParticipant)

        nqiIndicatorSpeakerView.bindParticipant(showParticipant)
        // Appears only for a remote participant whose NQI status is DISCONNECTED.
        nqiReconnectSpeakerBanner.visibility = if ((showParticipant.getNqiStatus() == ENqiStatus.DISCONNECTED)
            && !showParticipant.isMe()
        ) View.VISIBLE else View.GONE

        // Hidden video always shows the avatar; otherwise isAvatarNeeded decides, using the avatar
        // state left by the previous call.
        avatarView.visibility = if (hideVideoView) View.VISIBLE else {
            if (isAvatarNeeded(showParticipant)) View.VISIBLE else View.GONE
        }
        avatarView.updateAvatar(showParticipant, AvatarSize.LARGE)
        renderDebugText(showParticipant)
        // Records who is now rendered, so that the next isAvatarNeeded call can tell whether the
        // same participant is still on screen.
        mainVideoView.tag = showParticipant.getModelId()
    }

    override fun showLocalVideo() {
        // post queues the change on the view's message queue, so it runs after the current work
        // rather than inside this call.
        avatarView.post {
            avatarView.visibility = View.GONE
        }
    }

    // The avatar stays while no video frame of this participant can be shown in its place.
    private fun isAvatarNeeded(participant: IParticipant): Boolean {
        // Holds the avatar state from before this update. For the local user, a hidden avatar
        // stays hidden. A remote user keeps it hidden only while the tag still matches.
        val avatarVisible = avatarView.visibility == View.VISIBLE
        if (participant.isMe()) {
            if (mainVideoView.hasRenderedFrame() || !avatarVisible) {
                return false
            }
        } else {
            // For example, a remote participant with no rendered frame and no cached frame, whose
            // avatar is hidden but whose tag differs, gets the avatar shown again.
            if (mainVideoView.hasRenderedFrame()
                || !avatarVisible && mainVideoView.tag == participant.getModelId()
                || participant.isLastFrameCached()
            ) {
                return false
            }
        }
        return true
    }

    override fun showThumbnail(participant: IParticipant) {
        val msg = "renderThumbnail ${getUserNameFromParticipant(participant)}"
        Logger2.debug(TAG, msg)
        meetingThumbnailView.renderThumbnail(participant)
    }

    override fun showTextualIndicator(participant: IParticipant) {
        Logger2.info(TAG, "updateTextualIndicator")
        meetingIndicatorView.updateSpeakingIndicator(participant)
    }

    override fun hideTextualIndicator() {
        meetingIndicatorView.updateSpeakingIndicator(null)
    }

    override fun hideThumbnail() {
        meetingThumbnailView.clear()
    }

    override fun showLayoutMode(layoutMode: IMeetingLayoutMode) {
        presenter.onLayoutModeChanged(layoutMode)
    }

    override fun onViewShown() {
        nqiIndicatorSpeakerView.visibility = View.GONE
        meetingIndicatorView.onViewShown()
    }

    override fun onViewHidden() {
        nqiIndicatorSpeakerView.visibility = View.VISIBLE
        meetingIndicatorView.onViewHidden()
    }

    private fun updateScaling() {
        val videoSize = videoSize ?: Size(0, 0)
        // Only portrait frames fit without filling: 720x1280 gives false, while 1280x720, a square
        // frame or the 0x0 default gives true.
        if (videoSize.height > videoSize.width) {
            mainVideoView.setScalingFillParent(false)
        } else {
            mainVideoView.setScalingFillParent(true)
        }
    }

    private fun renderDebugText(participant: IParticipant) {
        // Shown only when the stream-info preference is on and the debug text is non-empty; null
        // media counts as empty.
        if (AppPreferences.instance
                .isRcvStreamInfoOutputEnabled && !participant.getParticipantMedia()?.getDebugText().isNullOrEmpty()
        ) {
            debugTextView.visibility = View.VISIBLE
            debugTextView.text = participant.getParticipantMedia()?.getDebugText() ?: ""
        } else {
            debugTextView.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        Logger2.info(TAG, "enter")
        // Releases the video, audio, thumbnail and indicator views before the presenter is stopped
        // and the base class tears the view down.
        mainVideoView.onRelease()
        audioIndicatorView.reset()
        meetingThumbnailView.release()
        meetingIndicatorView.release()
        presenter.stop()
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "ActiveSpeakerFragment"
    }
}
