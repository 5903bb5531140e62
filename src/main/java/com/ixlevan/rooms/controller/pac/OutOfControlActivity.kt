/*
 * Full-screen page shown while another party leads control. The presenter fills in the leader
 * name, forwards the claim button, and decides when to close the page. While the page is open, a
 * watcher registered on the application relaunches it whenever any other activity resumes, except
 * attract mode. This keeps the page on top until close is called. Back presses are ignored.
 */
package com.ixlevan.rooms.controller.pac

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.base.AbstractRoomsActivity
import com.ixlevan.rooms.common.runtime.ActivityLifecycleAdapter
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.screensaver.ControllerAttractModeActivity

class OutOfControlActivity : AbstractRoomsActivity(), OutOfControlView {
    /**
     * Set in close so the watcher does not relaunch this page after it finishes itself.
     */
    private var finishing = false
    private val presenter = PairingCodePresenter(this)
    private val restartWatcher = RestartWatcher()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_out_of_control)

        requireViewById<TextView>(R.id.claim_control_button)?.setOnClickListener {
            presenter.onClaimClicked()
        }

        presenter.checkPairingCode()
        // Registered on the application so that resumes of every activity are seen, not only this
        // one.
        application.registerActivityLifecycleCallbacks(restartWatcher)
    }

    override fun showPairingCode(name: String) {
        val pairingName = requireViewById<TextView>(R.id.control_leader_text)
        pairingName?.text = getString(R.string.out_of_control_description, name)
    }

    override fun close() {
        application.unregisterActivityLifecycleCallbacks(restartWatcher)
        finishing = true
        finish()
        // Zero animation resources make the page disappear with no transition.
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        // Also unregisters here to cover destruction that did not go through close.
        application.unregisterActivityLifecycleCallbacks(restartWatcher)
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back press is ignored.
    }

    private inner class RestartWatcher : ActivityLifecycleAdapter() {
        override fun onActivityResumed(activity: Activity) {
            if (!shouldRestart(activity)) return

            Logger2.debug(TAG, "(OutOfControlActivity.kt:54) onActivityResumed restart out of control activity")

            // Launches a fresh instance from the resumed activity, then closes this one so only
            // one remains.
            activity.startActivity(Intent(activity, OutOfControlActivity::class.java))
            close()
        }

        private fun shouldRestart(activity: Activity): Boolean {
            return activity !is OutOfControlActivity && activity !is ControllerAttractModeActivity
                    && !finishing
        }
    }

    companion object {
        private const val TAG = "OutOfControlActivity"
    }
}
