/*
 * Drives the home screen's meeting area through the pairing states handled by a
 * PairStatusPresenter: a busy state with a spinner and hidden lists, the normal state with lists
 * and settings enabled, and a hand-off to ConnectionErrorActivity on sign-out. Construction blocks
 * upgrades, turns on graceful connection recovery for logged-in users, and passes the initial pair
 * and sign-in flags to the presenter. The busy state arms a timeout on a main-thread handler that
 * falls back to the normal state. release cancels that timeout and unbinds the upgrade presenter.
 */
package com.ixlevan.rooms.controller.home.meetings

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.lifecycle.Lifecycle
import com.selvedex.core.common.CommonProfileInformation
import com.ixlevan.rooms.common.connection2.ConnectionServiceLocator
import com.ixlevan.rooms.common.select.PairStatusPresenter
import com.ixlevan.rooms.common.select.PairStatusView
import com.ixlevan.rooms.common.upgrade.UpgradeManager
import com.ixlevan.rooms.common.widget.LifecycleAwareBase
import com.ixlevan.rooms.controller.connection.ConnectionErrorActivity
import com.ixlevan.rooms.controller.home.UpgradeVerifyPresenter
import com.ixlevan.rooms.controller.home.debug.DebugOverlayListener

class HomeMeetingsController(
    isPaired: Boolean,
    isSignedIn: Boolean,
    private val activity: Activity,
    private val progressViewStub: ViewStub,
    private val settingButton: View,
    private val settingRedIndicator: View,
    private val upcomingListLayout: ViewGroup,
    private val meetingActionLayout: ViewGroup,
    lifecycle: Lifecycle
) : LifecycleAwareBase(lifecycle), PairStatusView, DebugOverlayListener {
    /**
     * Inflated from progressViewStub the first time the spinner is shown and cached here, because
     * a ViewStub can be inflated only once; null until then.
     */
    private var progressView: View? = null
    private val handler = Handler(Looper.getMainLooper())
    private val homePresenter = UpgradeVerifyPresenter(this)
    private val upcomingPresenter = PairStatusPresenter(this)

    private val timeoutTask = Runnable {
        showPairCodeView()
    }

    init {
        UpgradeManager.setBlock(true)
        if (CommonProfileInformation.isLoggedIn()) {
            ConnectionServiceLocator.connectionStatusService.enableGracefulRecovery(true)
        }
        upcomingPresenter.updatePairStatus(isPaired, isSignedIn)
    }

    override fun showPairedView() {
        setProgressVisible(true)
        settingButton.isEnabled = false
        upcomingListLayout.visibility = View.INVISIBLE
        meetingActionLayout.visibility = View.INVISIBLE
        // Stop waiting after 30 seconds
        handler.removeCallbacks(timeoutTask)
        // Removing first keeps at most one pending timeout, so repeated calls restart the 30
        // second window instead of stacking fallbacks.
        handler.postDelayed(timeoutTask, 30_000L)
    }

    override fun showPairCodeView() {
        progressViewStub.removeCallbacks(null)
        homePresenter.bind()
        upcomingListLayout.visibility = View.VISIBLE
        meetingActionLayout.visibility = View.VISIBLE
        settingButton.isEnabled = true
        setProgressVisible(false)
        // Cancels any pending timeout so that a direct switch to this state is not repeated 30
        // seconds later.
        handler.removeCallbacks(timeoutTask)
        // Writes the flag into the activity's own launch intent, so later reads of that intent see
        // the host as signed in.
        activity.intent.putExtra("extra-is-host-signed-in", true)
    }

    override fun showSignOutView() {
        setProgressVisible(false)
        val intent = Intent(activity, ConnectionErrorActivity::class.java)
        intent.putExtra("extra-is-host-sign-failed", true)
        activity.startActivity(intent)
    }

    private fun setProgressVisible(isVisible: Boolean) {
        if (isVisible) {
            val progress = progressView ?: inflateProgress()
            progress.visibility = View.VISIBLE
        } else {
            // If the stub was never inflated there is nothing to hide, so the safe call does
            // nothing.
            progressView?.visibility = View.GONE
        }
    }

    private fun inflateProgress(): View {
        return progressViewStub.inflate().also {
            progressView = it
        }
    }

    override fun setVisible(visible: Boolean) {
        settingRedIndicator.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Cancelling here stops the main-looper handler from running the timeout and touching these
     * views after the controller is released.
     */
    fun release() {
        homePresenter.unbind()
        handler.removeCallbacks(timeoutTask)
    }
}
