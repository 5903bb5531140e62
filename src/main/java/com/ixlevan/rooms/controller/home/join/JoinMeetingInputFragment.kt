/*
 * Input screen for joining. Once the view exists, it finds the meeting id views and builds two
 * controllers over them. MeetingIdInputController drives the dialpad, the keyboard and the button
 * states, and JoinMeetingViewController handles submitting. Both get the same meetingIdView and
 * joinView and the view lifecycle, so they are tied to this view rather than to the fragment.
 */
package com.ixlevan.rooms.controller.home.join

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.selvedex.uikit.base.fragment.BaseFragment
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.widget.DialpadView

class JoinMeetingInputFragment : BaseFragment() {
    private var submitController: JoinMeetingViewController? = null
    private var joinMeetingController: MeetingIdInputController? = null

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(
            R.layout.fragment_join_meeting_input, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // as? gives null when the child fragment is missing or is not a CheckMeetingIdView, and
        // that null is passed on to the submit controller.
        val checkView = childFragmentManager.findFragmentById(R.id.checkMeetingIdFragment) as? CheckMeetingIdView
        // requireViewById throws if an id is absent from the inflated layout, so the layout must
        // contain all four views.
        val dialPadView = requireView().requireViewById<DialpadView>(R.id.dialPadView)
        val meetingIdView = requireView().requireViewById<EditText>(R.id.meetingIdView)
        val joinView = requireView().requireViewById<TextView>(R.id.joinView)
        val showKeyboardView = requireView().requireViewById<ConstraintLayout>(R.id.showKeyboardViewGroup)

        joinMeetingController = MeetingIdInputController(
            dialPadView = dialPadView,
            meetingIdView = meetingIdView,
            joinView = joinView,
            showKeyboardView = showKeyboardView,
            lifecycle = viewLifecycleOwner.lifecycle,
            activity = requireActivity(),
        )

        submitController = JoinMeetingViewController(
            joinView = joinView,
            meetingIdView = meetingIdView,
            checkMeetingIdView = checkView,
            activity = requireActivity(),
            lifecycle = viewLifecycleOwner.lifecycle
        )
    }
}
