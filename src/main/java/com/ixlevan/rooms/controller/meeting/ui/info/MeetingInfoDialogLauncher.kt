/*
 * Opens MeetingInfoDialogFragment when any of the given views is clicked, but only once the
 * meeting is at least joined and has an id. Each dialog it opens is also recorded as a tracking
 * event.
 */
package com.ixlevan.rooms.controller.meeting.ui.info

import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.ixlevan.rooms.common.meeting3.getMeetingId
import com.ixlevan.rooms.common.meeting3.isAtLeastJoined
import com.ixlevan.rooms.common.widget.setOnSafeSingleClickListener
import com.ixlevan.rooms.controller.meeting.ui.MeetingEventTracker
import com.ixlevan.rooms.controller.meeting.ui.StatefulMeetingWidget

class MeetingInfoDialogLauncher(views: Array<View>,
                                val fragmentManager: FragmentManager,
                                lifecycle: Lifecycle) : StatefulMeetingWidget(lifecycle) {
    private var dialog: MeetingInfoDialogFragment? = null
    /**
     * Clicks before joining, or with no meeting id, are ignored; each accepted click creates a new
     * dialog and overwrites the stored reference.
     */
    private val clickListener = View.OnClickListener {
        if (!state.isAtLeastJoined) {
            return@OnClickListener
        }

        state.getMeetingId()?.let { meetingId ->
            val dialog = MeetingInfoDialogFragment.newInstance(meetingId)
            this.dialog = dialog
            dialog.show(fragmentManager, "MeetingInfo")
            MeetingEventTracker.trackMeetingInfo()
        }
    }

    init {
        // All views share one listener, attached through setOnSafeSingleClickListener.
        views.forEach { it.setOnSafeSingleClickListener(clickListener) }
    }
}
