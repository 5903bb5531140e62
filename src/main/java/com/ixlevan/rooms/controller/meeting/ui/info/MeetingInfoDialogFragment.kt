/*
 * A dialog that shows meeting info. It reads the meeting id from its arguments, hosts a
 * MeetingInfoFragment in its content container, sets a fixed title and message, and closes on the
 * positive button. Building it through newInstance puts the id in the arguments Bundle, so the id
 * is still there when the fragment is recreated.
 */
package com.ixlevan.rooms.controller.meeting.ui.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.base.ConfigurableDialogFragment
import com.ixlevan.rooms.controller.R

class MeetingInfoDialogFragment : ConfigurableDialogFragment() {
    companion object Factory {
        fun newInstance(meetingId: String): MeetingInfoDialogFragment {
            val dialog = MeetingInfoDialogFragment()
            dialog.arguments = Bundle().apply { putString("meeting_id", meetingId) }
            return dialog
        }
    }

    private var meetingId = ""

    /**
     * A missing id is logged and meetingId keeps its initial value, and that value is what the
     * child fragment then receives.
     */
    override fun initArguments(bundle: Bundle?) {
        meetingId = bundle?.getString("meeting_id")
            ?: run {
                Logger2.warn("MeetingInfo", "(MeetingInfoDialogFragment.kt:18) initArguments Meeting id is null")
                return
            }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_meeting_info, container, false)
        // The child is added only when the container is empty, so after recreation the restored
        // child is reused instead of a second one being added.
        if (childFragmentManager.findFragmentById(R.id.meetingInfoContainer) == null) {
            val meetingInfoContentFragment = MeetingInfoFragment.newInstance(meetingId)
            childFragmentManager.beginTransaction().replace(R.id.meetingInfoContainer,
                      meetingInfoContentFragment, "MeetingInfoContent").commit()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleText(getString(R.string.meeting_info_title))
        setMessageText(getString(R.string.meeting_info_message))
    }

    override fun onPositiveClick() {
        dismiss()
    }
}
