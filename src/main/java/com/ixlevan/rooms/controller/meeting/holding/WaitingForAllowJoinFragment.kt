/*
 * Waiting-room screen whose MeetingInfoView gets a fixed description and, through
 * MeetingInfoPresenter, the active meeting's title and ID. Touching the screen collapses the info
 * view's details.
 */
package com.ixlevan.rooms.controller.meeting.holding

import android.os.Bundle
import android.view.View
import com.ixlevan.rooms.controller.R

class WaitingForAllowJoinFragment : AbstractHoldingFragment(), HoldingInfoView {

    override fun getLayoutId() = R.layout.fragment_waiting_room

    private var meetingInfoView: MeetingInfoView? = null

    /**
     * Built with the fragment, so the controller lookup happens before any view exists.
     */
    private val presenter = MeetingInfoPresenter(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
        // Must follow setupViews, since showMeetingInfo writes into meetingInfoView, which is null
        // until then.
        presenter.updateMeetingInfo(requireContext())
    }

    private fun setupViews(view: View) {
        setTitle(getString(R.string.waiting_room))
        // Kept in the field for showMeetingInfo and the touch listener; if the layout lacks the
        // view, both do nothing.
        val meetingInfoView = view.findViewById<MeetingInfoView?>(R.id.meetingInfoView)
            .also { this@WaitingForAllowJoinFragment.meetingInfoView = it }
        meetingInfoView?.setDescriptionText(getString(R.string.waiting_room_for_allow_join))

        view.setOnTouchListener { _, _ ->
            this@WaitingForAllowJoinFragment.meetingInfoView?.setDetailsVisible(false)
            // False leaves the touch unconsumed.
            return@setOnTouchListener false
        }
    }

    override fun showMeetingInfo(meetingName: String, meetingId: String) {
        meetingInfoView?.updateMeetingInfo(meetingName, meetingId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
