/*
 * Wires a view so that a click opens JoinMeetingActivity, but only when the device has a network.
 * Otherwise a network alert is shown and nothing opens.
 */
package com.ixlevan.rooms.controller.home.join

import android.app.Activity
import android.view.View
import com.selvedex.uikit.util.AlertDialogs
import com.selvedex.uikit.util.Logger
import com.ixlevan.pal.impl.utils.NetworkUtil
import com.ixlevan.rooms.common.role.ClickThrottle

class JoinMeetingActionViewController(view: View, private val activity: Activity) {
    private val clickListener =
        object : View.OnClickListener {
            override fun onClick(v: View) {
                Logger.d(TAG, "(JoinMeetingActionViewController.kt:13) onClick Enter")
                if (!NetworkUtil.hasNetwork(v.context)) {
                    AlertDialogs.showNetworkAlert(v.context)
                    return
                }

                JoinMeetingActivity.show(activity)
            }
        }

    init {
        // The listener goes through ClickThrottle rather than setOnClickListener, so clicks arrive
        // through its throttled wrapper.
        ClickThrottle.setThrottledClickListener(view, clickListener)
    }

    companion object {
        private const val TAG = "JoinMeetingActionVC"
    }
}
