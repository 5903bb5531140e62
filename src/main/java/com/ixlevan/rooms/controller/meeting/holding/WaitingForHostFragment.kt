/*
 * Waiting-room screen shown while waiting for the host. It fills a MeetingInfoView with a fixed
 * description and, through MeetingInfoPresenter, the active meeting's title and ID, and any touch
 * on the screen hides the details.
 */
package com.ixlevan.rooms.controller.meeting.holding

import android.os.Bundle
import android.view.View
import com.ixlevan.rooms.controller.R

class WaitingForHostFragment : AbstractHoldingFragment(), HoldingInfoView {

    override fun getLayoutId() = R.layout.fragment_waiting_room

    private var meetingInfoView: MeetingInfoView? = null

    /**
     * Constructed with the fragment, before its view is created.
     */
    private val presenter = MeetingInfoPresenter(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
        // Runs after setupViews so that meetingInfoView is already set when showMeetingInfo
        // arrives.
        presenter.updateMeetingInfo(requireContext())
    }

    private fun setupViews(view: View) {
        setTitle(getString(R.string.waiting_room))
        // Stored so the callbacks below can reach it; a null result makes them no-ops.
        val meetingInfoView = view.findViewById<MeetingInfoView?>(R.id.meetingInfoView)
            .also { this@WaitingForHostFragment.meetingInfoView = it }
        meetingInfoView?.setDescriptionText(getString(R.string.waiting_for_host))

        view.setOnTouchListener { _, _ ->
            this@WaitingForHostFragment.meetingInfoView?.setDetailsVisible(false)
            // Returning false lets the touch continue to other handlers.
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
