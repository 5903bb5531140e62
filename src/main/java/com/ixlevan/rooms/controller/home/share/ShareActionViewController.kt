/*
 * Drives the home share button and serves as the view for ScreenSharingPresenter. A throttled
 * click opens the sharing screen, but only when a network is present. The out-of-control service
 * can also ask to join sharing by URL, which is honoured only when the meeting state is idle. The
 * presenter calls back to open the share screen, or to show or dismiss a stop-sharing
 * confirmation. The listener added in init stays registered until unregister is called.
 */
package com.ixlevan.rooms.controller.home.share

import android.content.Intent
import android.view.View
import com.selvedex.uikit.base.activity.BaseActivity
import com.selvedex.uikit.util.AlertDialogs
import com.selvedex.uikit.util.Logger2
import com.selvedex.uikit.view.LifecycleAlertDialog
import com.ixlevan.pal.impl.utils.NetworkUtil
import com.ixlevan.rooms.common.feature.FeatureCode
import com.ixlevan.rooms.common.feature.GapFeature
import com.ixlevan.rooms.common.feature.ViewGroupVisibility
import com.ixlevan.rooms.common.loginsight.LogInsightActions
import com.ixlevan.rooms.common.role.ClickThrottle
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.common.screensaver.ScreenSaverManager
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.home.ControllerHomeActivity
import com.ixlevan.rooms.controller.home.HomeButtonTracker
import com.ixlevan.rooms.controller.pac.OutOfControlService

internal class ShareActionViewController(private val view: View, private val activity: BaseActivity) :
    ShareActionView, OutOfControlService.Listener {

    /**
     * The presenter receives this controller as its view.
     */
    private val presenter = ScreenSharingPresenter(this)
    private val shareTracker = GapFeature(FeatureCode.LOCAL_SHARE_INSTRUCTION)
    /**
     * Kept so dismissDialog can close it; the dismiss listener resets it to null.
     */
    private var alertDialog: LifecycleAlertDialog? = null

    init {
        ClickThrottle.setThrottledClickListener(view, View.OnClickListener { onShareActionClick() })
        // Hooks the button view to the compatibility listener of the local share instruction
        // feature.
        shareTracker.setCompatibilityListener(ViewGroupVisibility(view))
        ControllerServiceLocator.outOfControlService.addListener(this)
    }

    /**
     * Must be called to undo the addListener in init.
     */
    fun unregister() {
        ControllerServiceLocator.outOfControlService.removeListener(this)
    }

    /**
     * Brings up the home activity first, then lets the presenter join by URL.
     */
    override fun onJoinSharing(url: String) {
        if (ControllerServiceLocator.meetingService.meetingState.status != MeetingStatus.IDLE) {
            Logger2.warn(Tag, "(HomeShareActionViewController.kt:44) onProximityShareJoin Meeting state not in idle")
            return
        }
        activity.startActivity(Intent(activity, ControllerHomeActivity::class.java))
        presenter.joinMeetingByUrl(url)
    }

    private fun onShareActionClick() {
        Logger2.info(Tag, "(HomeShareActionViewController.kt:89) onShareActionClick Enter")
        // With no network, only the no-network dialog is shown.
        if (!NetworkUtil.hasNetwork(view.context)) {
            AlertDialogs.showNoNetworkDialog(view.context)
            return
        }
        // false marks this as a button share, not a proximity share.
        OutOfMeetingSharingActivity.start(activity, false)
        HomeButtonTracker.trackShare()
        LogInsightActions.logChatToggleAction()
    }

    override fun openShareScreen() {
        // Starts home beneath the sharing screen, with the proximity flag set to true.
        activity.startActivities(
            arrayOf(
                Intent(activity, ControllerHomeActivity::class.java),
                OutOfMeetingSharingActivity.createIntent(activity, true)
            )
        )
        activity.overridePendingTransition(R.anim.enter, 0);
    }

    override fun showConfirmDialog() {
        // The timer is reset so the confirmation is not covered by attract mode.
        ScreenSaverManager.resetAttractModeTimer()
        alertDialog = LifecycleAlertDialog
            .Builder(activity)
            .setMessage(R.string.dialogMessage)
            .setPositiveButton(R.string.dialogPositiveButton) { _, _ ->
                presenter.stopSharing()
            }
            .setOnDismissListener {
                // Cleared so a later dismissDialog does not act on a closed dialog.
                alertDialog = null
            }
            .setCancelable(false)
            .setLifecycleOwner(activity.lifecycle)
            .show()
    }

    override fun dismissDialog() {
        // Does nothing when no dialog exists or it is already hidden.
        alertDialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }
    }

    override fun isAlive(): Boolean {
        return activity.isAlive()
    }

    companion object {
        const val Tag = "HomeShareActionVC"
    }

}
