/*
 * Applies presenter decisions to concrete views: it enables or disables all action views together
 * and switches the recording and invite views between visible and gone. Meeting state changes that
 * reach this lifecycle-bound widget are first handled by the base class and then passed on to the
 * presenter.
 */
package com.ixlevan.rooms.controller.meeting.ui.controls

import android.view.View
import androidx.lifecycle.Lifecycle
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.controller.meeting.ui.StatefulMeetingWidget

/**
 * MeetingControlsViewImpl gets the actual meeting state from the presenter.
 * And changes the UI based on the state
 */
class MeetingControlsViewImpl(
    private val actionViews: Array<View>,
    private val recordingView: View,
    private val inviteView: View,
    lifecycle: Lifecycle
) : StatefulMeetingWidget(lifecycle), MeetingControlsView {
    /**
     * Created during construction with this view; the presenter's init disables every action view
     * at once, which works because actionViews is already assigned.
     */
    private val presenter: MeetingControlsPresenter =
        MeetingControlsPresenter(this)

    override fun setActionsEnabled(enabled: Boolean) {
        for (actionView in actionViews) {
            actionView.isEnabled = enabled
        }
    }

    override fun setRecordingVisible(visible: Boolean) {
        recordingView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setInviteVisible(visible: Boolean) {
        inviteView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onStateChanged(state: MeetingState) {
        super.onStateChanged(state)
        presenter.onMeetingStateChanged(state)
    }
}
