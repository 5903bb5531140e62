/*
 * Fragment showing meeting status text and an image while a breakout meeting is held. It acts as
 * the view for a BreakoutHoldingPresenter built from HostServices.meetingService when the fragment
 * is constructed. After inflation, onViewCreated looks up the two views and then asks the
 * presenter to load data and hold the meeting, whose callbacks update those views.
 */
package com.ixlevan.rooms.host.meetings.status

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.uikit.base.fragment.BaseFragment
import com.ixlevan.rooms.common.meeting.breakout.BreakoutHoldingPresenter
import com.ixlevan.rooms.common.meeting.breakout.BreakoutHoldingView
import com.ixlevan.rooms.host.R
import com.ixlevan.rooms.host.call.HostServices

class MeetingStatusFragment : BaseFragment(), BreakoutHoldingView {
    private val presenter = BreakoutHoldingPresenter(this, HostServices.meetingService)
    /**
     * Both views are nullable and reached through safe calls, so a callback that arrives before
     * they are looked up does nothing.
     */
    private var statusText: TextView? = null
    private var statusImage: ImageView? = null
    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.meeting_status_fragment, container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        statusText = view.findViewById(R.id.status_text)
        statusImage = view.findViewById(R.id.status_image)
        // The views are looked up before these calls, so callbacks fired during loading or holding
        // can already reach them.
        presenter.loadData()
        presenter.holdMeeting()
    }

    override fun showHostPrompt() {
        statusText?.setText(R.string.meeting_status_host_prompt)
    }

    override fun showMessage(message: String?) {
        // The message is inserted into the meeting_status_message format string, replacing any
        // host prompt shown earlier.
        statusText?.text = getString(R.string.meeting_status_message, message)
    }

    /**
     * On an error, only the loading indicator is hidden; the status text and image stay as they
     * were.
     */
    override fun showError(meetingError: IMeetingError, isFatal: Boolean) {
        hideLoading()
    }

    override fun showHoldingPrompt() {
        statusImage?.setImageResource(R.drawable.meeting_status_holding)
    }

    override fun showMeetingEnded() {
    }
}
