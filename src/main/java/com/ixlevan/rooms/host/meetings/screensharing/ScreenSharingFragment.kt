/*
 * Screen-sharing screen that builds its content view, text speaking indicator and speaker
 * thumbnail on rootLayout, and drives them through ScreenSharingPresenter. Meeting state changes
 * come from the meeting service: an ongoing meeting refreshes the presenter, and an idle meeting
 * closes the host activity. The layout mode sets contentOnly, which decides whether the text
 * indicator or the thumbnail is shown. The presenter calls back through updateThumbnail and
 * updateTextualIndicator. Both methods check contentOnly, so a participant update never shows the
 * view that the current layout hides.
 */
package com.ixlevan.rooms.host.meetings.screensharing

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.selvedex.core.rcv.IMeetingLayoutMode
import com.selvedex.core.rcv.IParticipant
import com.selvedex.uikit.base.fragment.BaseFragment
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.meeting3.MeetingErrorListener
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.common.theme.BackgroundUpdateHelper
import com.ixlevan.rooms.host.call.HostServices
import com.ixlevan.rooms.host.meetings.icon.MeetingThumbnailView
import com.ixlevan.rooms.host.meetings.indicator.MeetingStatusView
import com.ixlevan.rooms.host.meetings.layout.LayoutModeView2

class ScreenSharingFragment : BaseFragment(), MeetingErrorListener,
    LayoutModeView2, ScreenSharingParticipantView {
    private lateinit var sharingContentView: ScreenSharingView
    private lateinit var meetingIndicatorView: MeetingStatusView
    private lateinit var meetingThumbnailView: MeetingThumbnailView
    private lateinit var screenSharingPresenter: ScreenSharingPresenter
    private val backgroundHelper = BackgroundUpdateHelper()
    // 已知 true
    private var contentOnly = true

    private companion object {
        const val TAG = "ScreenSharingFragment"
    }

    /**
     * The presenter is built here, and its init may already attach delegates for an ongoing
     * meeting. Both indicators start hidden until the layout mode or presenter callbacks say
     * otherwise.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        backgroundHelper.attach(this)
        screenSharingPresenter = ScreenSharingPresenter(this)
        sharingContentView =
            ScreenSharingView(requireContext(), rootLayout as ViewGroup)
        meetingIndicatorView =
            MeetingStatusView(requireContext(), rootLayout as ViewGroup,false)
        meetingThumbnailView =
            MeetingThumbnailView(requireContext(), rootLayout as ViewGroup)

        HostServices.meetingService.addListener(this)

        hideThumbnail()
        hideMeetingIndicator()
    }

    override fun onStateChanged(oldState: MeetingState, newState: MeetingState) {
        when (newState.status) {
            MeetingStatus.ONGOING -> {
                screenSharingPresenter.refresh()
            }
            else -> {
                // Only an Idle state closes the host activity. Other states that are not ongoing
                // leave the screen as it is.
                if (newState is MeetingState.Idle) {
                    finishHostActivity()
                }
            }
        }
    }

    /**
     * The presenter is released first so its delegates are detached from the meeting controllers.
     * The views are disposed and the meeting listener removed before super runs.
     */
    override fun onDestroyView() {
        screenSharingPresenter.release()
        sharingContentView.dispose()
        meetingIndicatorView.release()
        meetingThumbnailView.release()
        HostServices.meetingService.removeListener(this)
        super.onDestroyView()
    }

    /**
     * The presenter replays its current participant into the view that just became visible.
     * Example: when the layout switches away from content-only, the text indicator is hidden and
     * notifyThumbnail renders the current thumbnail participant right away.
     */
    override fun showLayoutMode(layoutMode: IMeetingLayoutMode) {
        contentOnly = layoutMode.isContentOnly

        if (contentOnly) {
            hideThumbnail()
            screenSharingPresenter.notifyTextualIndicator()
        } else {
            hideMeetingIndicator()
            screenSharingPresenter.notifyThumbnail()
        }
    }

    private fun hideThumbnail() {
        meetingThumbnailView.clear()
    }

    private fun hideMeetingIndicator() {
        // setSpeaking(true) is the hidden state here. updateTextualIndicator passes false before
        // it fills in a speaker.
        meetingIndicatorView.setSpeaking(true)
    }

    override fun updateThumbnail(participant: IParticipant?) {
        if (contentOnly) {
            hideThumbnail()
            return
        }

        participant?.let {
            // Both render flags are true only when the participant is not screen sharing. A null
            // participant clears the thumbnail.
            meetingThumbnailView.renderThumbnail(it, !it.isScreenSharing, !it.isScreenSharing)
        } ?: run {
            hideThumbnail()
        }
    }

    override fun updateTextualIndicator(participant: IParticipant?) {
        if (contentOnly.not()) {
            Logger2.info(TAG, "hideTextualIndicator")
            hideMeetingIndicator()
        } else {
            Logger2.info(TAG, "showTextualIndicator")
            meetingIndicatorView.setSpeaking(false)
            // The second argument is true only for a non-null participant who is not screen
            // sharing. A null participant gives false, because null == false is false.
            meetingIndicatorView.updateSpeakingIndicator(participant, participant?.isScreenSharing == false)
        }
    }
}
