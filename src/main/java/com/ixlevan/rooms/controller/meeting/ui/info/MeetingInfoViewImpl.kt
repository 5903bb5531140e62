/*
 * Binds MeetingInfoPresenter output to TextViews. The presenter is created during construction, so
 * the views are filled at once.
 */
package com.ixlevan.rooms.controller.meeting.ui.info

import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.ixlevan.rooms.common.widget.LifecycleAwareBase

class MeetingInfoViewImpl(private val meetingIdViews: Array<TextView>,
                          private val rcvWebsiteView: TextView,
                          meetingId: String,
                          lifecycle: Lifecycle) : LifecycleAwareBase(lifecycle),
                                                  MeetingInfoView {
    private val presenter = MeetingInfoPresenter(this, meetingId)

    override fun showMeetingId(formattedMeetingId: String) {
        // Every id view gets the same formatted text.
        meetingIdViews.forEach { it.text = formattedMeetingId }
    }

    /**
     * Not called when no link is available, in which case the view keeps its layout text.
     */
    override fun showLink(linkAddress: String) {
        rcvWebsiteView.text = linkAddress
    }
}
