/*
 * Binds the meeting's share-screen button to ScreenSharePresenter. A click shows a no-network
 * dialog when offline and is ignored before the meeting is joined; otherwise the button's tag, set
 * in setShareActionEnabled, chooses between stopping the current share and opening
 * InMeetingSharingFragment. Each joined state with a meeting id binds the presenter and refreshes
 * the button, and the presenter reports back through the ShareActionView methods.
 */
package com.ixlevan.rooms.controller.meeting.ui.share

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.uikit.util.AlertDialogs
import com.selvedex.uikit.util.Logger2
import com.ixlevan.pal.impl.utils.NetworkUtil
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.getMeetingId
import com.ixlevan.rooms.common.meeting3.isAtLeastJoined
import com.ixlevan.rooms.common.widget.setOnSafeSingleClickListener
import com.ixlevan.rooms.controller.R.color as Color2
import com.ixlevan.rooms.controller.R.string as StringRes
import com.ixlevan.rooms.controller.meeting.ui.MeetingEventTracker
import com.ixlevan.rooms.controller.meeting.ui.StatefulMeetingWidget
import com.ixlevan.rooms.controller.widget.MeetingActionView

class ShareScreenActionController(
    private val activity: FragmentActivity,
    private val shareScreenView: MeetingActionView
) : StatefulMeetingWidget(activity.lifecycle), ShareActionView {

    private val presenter = ScreenSharePresenter(this)

    init {
        shareScreenView.setOnSafeSingleClickListener(View.OnClickListener {
            if (!NetworkUtil.hasNetwork(it.context)) {
                AlertDialogs.showNoNetworkDialog(it.context)
                return@OnClickListener
            }
            if (!state.isAtLeastJoined) {
                Logger2.d(TAG, "(MeetingShareScreenActionViewController.kt:33) onClick Error state, meeting not joined")
                return@OnClickListener
            }
            // Only a tag of Boolean true matches, so an unset tag counts as not sharing.
            if (shareScreenView.tag == true) {
                // Stop screen sharing
                presenter.stopSharing()
                // The button turns inactive at once, before the presenter reports any result.
                setShareActionEnabled(false)
            } else {
                // Shown under TAG so that onScreenSharingChanged can find it.
                InMeetingSharingFragment().show(activity.supportFragmentManager, tag = TAG)
            }
            // Counted for both branches, but not for clicks rejected above.
            MeetingEventTracker.trackScreenSharing()
        })
    }

    override fun onStateChanged(meetingState: MeetingState) {
        super.onStateChanged(meetingState)
        // Binding and refresh happen on every such state change, and only when a meeting id
        // exists.
        if (meetingState.isAtLeastJoined) {
            meetingState.getMeetingId()?.let {
                presenter.bindMeeting(it)
                presenter.refreshActionState()
            }
        }
    }

    override fun onStopSharingError(meetingId: String?, meetingError: IMeetingError?) {
        // Dismissing the dialog refreshes the button, so it shows the presenter's current sharing
        // state after a failed stop.
        AlertDialogs.showAlertDialog(
            shareScreenView.context,
            StringRes.stop_sharing_error_title,
            StringRes.stop_sharing_error_message,
            { presenter.refreshActionState() },
            activity.lifecycle
        )
    }

    override fun setShareActionEnabled(isVisible: Boolean) {
        shareScreenView.apply {
            setActionIconColor(
                if (isVisible) Color2.share_action_active else Color2.share_action_inactive
            )
            setActionTitle(
                if (isVisible) StringRes.share_action_title_active else StringRes.share_action_title_inactive
            )
            tag = isVisible
        }
    }

    override fun onScreenSharingChanged() {
        val fragment = activity.supportFragmentManager.findFragmentByTag(TAG)
        // A missing or hidden sharing fragment is reported as false.
        presenter.sendShareAction(fragment?.isVisible == true)
    }

    companion object {
        private const val TAG = "MeetingShareScreenActionVC"
    }
}
