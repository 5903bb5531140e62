/*
 * Places a swap monitors tile fragment into its own container, reusing one the child fragment
 * manager already holds under the same tag. It also reports meeting state to MeetingEventTracker:
 * in-meeting when the fragment pauses and out-of-meeting when it stops.
 */
package com.ixlevan.rooms.controller.meeting.ui.layout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selvedex.uikit.base.fragment.BaseFragment
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.meeting.ui.MeetingEventTracker
import com.ixlevan.rooms.controller.setting.views.SwapMonitorsTileFragment

/**
 * Hosts SwapMonitorsTileFragment inside the layout dialog and marks meeting state around its
 * visibility.
 */
internal class SwapScreenContainerFragment : BaseFragment() {

    override fun createView(
        inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.fragment_swap_screen_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reusing the tagged fragment keeps a single tile instance when the view is rebuilt,
        // instead of adding a new one each time.
        val tag = "SwapScreenFragment"
        val fragment = childFragmentManager.findFragmentByTag(tag)
            ?: SwapMonitorsTileFragment()

        childFragmentManager
            .beginTransaction()
            .replace(R.id.swapScreenFragmentContainer, fragment, tag)
            .commit()
    }
    /**
     * On Android, pause always comes before stop, so when the fragment leaves the screen the
     * in-meeting mark is always set before the out-of-meeting mark.
     */
    override fun onPause() {
        MeetingEventTracker.markInMeeting()
        super.onPause()
    }

    override fun onStop() {
        MeetingEventTracker.markOutOfMeeting()
        super.onStop()
    }
}
