/*
 * Handles the home screen's start-meeting button. Clicks pass through ClickThrottle, then either
 * show a network error dialog or open an invite fragment under a fixed tag that dismiss later
 * looks up.
 */
package com.ixlevan.rooms.controller.home.action

import android.view.View
import androidx.fragment.app.FragmentManager
import com.selvedex.uikit.util.AlertDialogs
import com.selvedex.uikit.util.Logger
import com.ixlevan.pal.impl.utils.NetworkUtil
import com.ixlevan.rooms.common.base.DialogListener
import com.ixlevan.rooms.common.role.ClickThrottle
import com.ixlevan.rooms.controller.home.HomeButtonTracker
import com.ixlevan.rooms.controller.meeting.ui.invite.InviteFragment

class StartMeetingActionViewController(startActionView: View, private val observer: DialogListener, private val fragmentManager: FragmentManager) {
    private val clickListener = View.OnClickListener { view ->
        onStartMeetingClick(view)
    }

    init {
        ClickThrottle.setThrottledClickListener(startActionView, clickListener)
    }

    private fun onStartMeetingClick(view: View) {
        Logger.debug(TAG, "Enter")

        // show network error dialog if no network
        if (!NetworkUtil.hasNetwork(view.context)) {
            AlertDialogs.show(view.context)
            // Returns before the fragment is shown, so no start event is tracked without a
            // network.
            return
        }

        //show start meeting fragment
        val fragment = InviteFragment.newInstance(inviteFrom = true)
        fragment.setDialogListener(observer)
        // Shown under TAG so dismiss can find it, and the start event is tracked only after show
        // is called.
        fragment.show(fragmentManager, TAG)
        HomeButtonTracker.trackStart()
    }

    /**
     * Does nothing when no fragment with TAG exists or it is not an InviteFragment.
     */
    fun dismiss() {
        (fragmentManager.findFragmentByTag(TAG) as? InviteFragment)?.dismiss()
    }

    companion object {
        private const val TAG: String = "StartMeetingActionVC"
    }
}
