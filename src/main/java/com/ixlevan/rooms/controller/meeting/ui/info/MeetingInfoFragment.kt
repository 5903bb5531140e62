/*
 * The content fragment for meeting info. It inflates its layout, and once the view exists it
 * passes the meeting id from its arguments, plus the id and link TextViews, to
 * MeetingInfoViewImpl, which fills them in. That helper is tied to the view lifecycle, not the
 * fragment's.
 */
package com.ixlevan.rooms.controller.meeting.ui.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixlevan.rooms.controller.R

class MeetingInfoFragment : Fragment() {
    companion object Factory {
        fun newInstance(meetingId: String): MeetingInfoFragment {
            val fragment = MeetingInfoFragment()
            val args = Bundle()
            args.putString("meeting_id", meetingId)
            fragment.arguments = args
            return fragment
        }
    }

    private var presenter: MeetingInfoViewImpl? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_meeting_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a meeting id argument nothing is bound, and the views keep their layout text.
        val meetingId = arguments?.getString("meeting_id") ?: return
        // requireViewById throws if either view is missing from the layout.
        val meetingIdViews = arrayOf<TextView>(view.requireViewById(R.id.meetingIdContentView))
        val rcvWebsiteLinkTextView: TextView = view.requireViewById(R.id.rcvWebsiteView)
        presenter = MeetingInfoViewImpl(meetingIdViews, rcvWebsiteLinkTextView, meetingId, viewLifecycleOwner.lifecycle)
    }
}
