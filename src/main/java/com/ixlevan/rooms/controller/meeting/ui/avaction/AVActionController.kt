/*
 * Drives the audio and video toggle buttons of a meeting screen. A click first checks the network.
 * With a connection, it disables the button, starts a progress animation, schedules a timeout
 * refresh and asks the presenter to toggle. The presenter answers through updateAudioAction or
 * updateVideoAction, which restore the button from the participant's state and cancel the pending
 * timeout, so whichever comes first, the update or the timeout, ends the busy state. Meeting state
 * changes are forwarded to the presenter so it can attach to the joined meeting.
 */
package com.ixlevan.rooms.controller.meeting.ui.avaction

import android.view.View
import androidx.lifecycle.Lifecycle
import com.selvedex.uikit.util.AlertDialogs
import com.ixlevan.pal.impl.utils.NetworkUtil
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.meeting.ui.MeetingEventTracker
import com.ixlevan.rooms.controller.meeting.ui.StatefulMeetingWidget
import com.ixlevan.rooms.controller.meeting.ui.banner.BannerManager
import com.ixlevan.rooms.controller.meeting.ui.banner.BannerMessage
import com.ixlevan.rooms.controller.meeting.ui.banner.BannerType
import com.ixlevan.rooms.controller.widget.AVActionView

internal class AVActionController(private val audioActionView: AVActionView,
                                  private val videoActionView: AVActionView,
                                  private val lifecycle: Lifecycle)
    : StatefulMeetingWidget(lifecycle), AVActionViewCallbacks {

    private val presenter = AVActionPresenter(this)

    /**
     * Without a network an error dialog is shown and the button is left unchanged. The value
     * tracked is the mute state from before the toggle.
     */
    private val audioClickListener = View.OnClickListener {
        if (!NetworkUtil.hasNetwork(it.context)) {
            AlertDialogs.showNetworkErrorDialog(it.context, null, lifecycle)
        } else {
            MeetingEventTracker.trackMuteToggle(audioActionView.mute)
            lockAudioAction()
        }
    }

    private val videoClickListener = View.OnClickListener {
        if (!NetworkUtil.hasNetwork(it.context)) {
            AlertDialogs.showNetworkErrorDialog(it.context, null, lifecycle)
        } else {
            MeetingEventTracker.trackVideoToggle(videoActionView.mute)
            lockVideoAction()
        }
    }

    /**
     * Fires ACTION_TIMEOUT ms after a click if no update has cancelled it, and asks the presenter
     * to redraw from the current participant state.
     */
    private val audioTimeoutRunnable: Runnable = Runnable {
        presenter.refreshAudio()
    }

    private val videoTimeoutRunnable: Runnable = Runnable {
        presenter.refreshVideo()
    }

    init {
        audioActionView.setOnClickListener(audioClickListener)
        videoActionView.setOnClickListener(videoClickListener)
    }

    override fun onStateChanged(state: MeetingState) {
        super.onStateChanged(state)
        presenter.onMeetingState(state)
    }

    override fun updateAudioAction(muted: Boolean, locked: Boolean, isEnabled: Boolean) {
        // The presenter passes its allow-unmute flag here, so the view ends up locked when
        // unmuting is not allowed.
        audioActionView.locked = !locked
        // The presenter passes whether an activated device with a non-empty model exists, so a
        // missing microphone leaves the button disabled.
        audioActionView.isEnabled = isEnabled
        audioActionView.mute = muted
        audioActionView.stopProgressAnimation()
        // Cancels the timeout posted by lockAudioAction, since fresh state has arrived.
        audioActionView.removeCallbacks(audioTimeoutRunnable)
        audioActionView.setActionTitle(audioActionView.resources.getString(
            if (muted) R.string.audio_action_muted else R.string.audio_action_unmuted
        ))
    }

    override fun updateVideoAction(muted: Boolean, locked: Boolean, isEnabled: Boolean) {
        videoActionView.locked = !locked
        videoActionView.isEnabled = isEnabled
        videoActionView.mute = muted
        videoActionView.stopProgressAnimation()
        videoActionView.removeCallbacks(videoTimeoutRunnable)
        videoActionView.setActionTitle(videoActionView.resources.getString(
            if (muted) R.string.video_action_muted else R.string.video_action_unmuted
        ))
    }

    override fun showVideoWarning() {
        BannerManager.showBanner(
            BannerMessage(R.string.video_blocked_warning, BannerType.WARNING, true, 4000L)
        )
    }

    /**
     * Shows the audio-blocked warning. The presenter calls this when the local participant's audio
     * is blocked.
     */
    override fun clear() {
        BannerManager.showBanner(
            BannerMessage(R.string.audio_blocked_warning, BannerType.WARNING, true, 4000L)
        )
    }

    /**
     * Starts a toggle only when currently muted, so this path can unmute but never mute.
     */
    fun onAudioClicked() {
        if (audioActionView.mute) {
            lockAudioAction()
        }
    }

    fun onVideoClicked() {
        if (videoActionView.mute) {
            lockVideoAction()
        }
    }

    private fun lockAudioAction() {
        audioActionView.isEnabled = false
        audioActionView.startProgressAnimation()
        // Posted on the view itself, so removeCallbacks on the same view in updateAudioAction can
        // cancel it.
        audioActionView.postDelayed(audioTimeoutRunnable, ACTION_TIMEOUT)
        presenter.toggleAudio()
    }

    private fun lockVideoAction() {
        videoActionView.isEnabled = false
        videoActionView.startProgressAnimation()
        videoActionView.postDelayed(videoTimeoutRunnable, ACTION_TIMEOUT)
        presenter.toggleVideo()
    }

    private companion object {
        /** Delay after which a locked action is refreshed if no state update arrived. */
        const val ACTION_TIMEOUT = 5000L
    }
}
