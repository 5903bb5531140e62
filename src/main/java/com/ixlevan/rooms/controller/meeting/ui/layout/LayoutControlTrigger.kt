/*
 * Opens a new LayoutControlDialogFragment through the given fragment manager when the given view
 * gets a throttled click. Each click creates a fresh dialog and overwrites the stored reference.
 * The lifecycle is only passed on to StatefulMeetingWidget.
 */
package com.ixlevan.rooms.controller.meeting.ui.layout

import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.ixlevan.rooms.common.role.ClickThrottle
import com.ixlevan.rooms.controller.meeting.ui.StatefulMeetingWidget

class LayoutControlTrigger(
    viewsView: View,
    private val fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : StatefulMeetingWidget(lifecycle) {

    private val clickListener = View.OnClickListener {
        dialog = LayoutControlDialogFragment()
        dialog?.show(fragmentManager, "LayoutControlDialogFragment")
    }

    private var dialog: LayoutControlDialogFragment? = null

    init {
        ClickThrottle.setThrottledClickListener(viewsView, clickListener)
    }
}
