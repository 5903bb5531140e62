/*
 * Shows a full-screen connection error screen. It swaps a network-unavailable fragment and a
 * communication-broken fragment in one container, driven by ConnectionErrorPresenter through the
 * ConnectionErrorView callbacks. onCreate builds the presenter, which registers for connection
 * status updates from its constructor, so the layout must be in place first, and onDestroy must
 * release it. The host-sign-in-failed flag from the launching intent goes both to the presenter
 * and, as a fragment argument, to the communication-broken fragment. Touches are also fed to an
 * attract-mode controller, and back presses are ignored.
 */
package com.ixlevan.rooms.controller.connection

import android.os.Bundle
import android.view.MotionEvent
import android.widget.TextView
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.base.AbstractRoomsActivity
import com.ixlevan.rooms.common.runtime.AppUtil
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.connection.communicationbroken.ConnectionCommunicationBrokenFragment
import com.ixlevan.rooms.controller.connection.ui.ConnectionFragment
import com.ixlevan.rooms.controller.screensaver.AttractModeController

class ConnectionErrorActivity : AbstractRoomsActivity(), ConnectionErrorView {
    private lateinit var connectionErrorPresenter: ConnectionErrorPresenter
    private var screenSaverController: AttractModeController? = null
    /**
     * Read once from the launching intent in onCreate; false when the extra is absent.
     */
    private var isHostSignFailed: Boolean = false

    /**
     * Both fragments are created once with the activity and reused, so repeated status updates put
     * the same instances back into the container.
     */
    private val networkUnavailableFragment = ConnectionFragment()

    private val communicationBrokenFragment = ConnectionCommunicationBrokenFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super<AbstractRoomsActivity>.onCreate(savedInstanceState)

        setContentView(R.layout.activity_connection_error)

        val versionText = requireViewById<TextView>(R.id.controllerVersion)
        val version = getString(
            R.string.controller_version, AppUtil.formatVersionName(
                this,
                "21.4.20.073"
            )
        )
        versionText.text = version

        isHostSignFailed = intent.getBooleanExtra("extra-is-host-sign-failed", false)
        // Created after setContentView because the presenter can call back into this view,
        // including showUserName, while it is being constructed.
        connectionErrorPresenter = ConnectionErrorPresenter(this, isHostSignFailed)
        screenSaverController = AttractModeController(this)
    }

    override fun showCommunicationBrokenFragment() {
        // Arguments are only set when the flag is true; otherwise the fragment reads no argument
        // and keeps its default of false.
        if (isHostSignFailed) {
            val args = Bundle()
            args.putBoolean("extra-is-host-sign-failed", true)
            communicationBrokenFragment.arguments = args
        }
        // Replace removes whichever fragment is currently shown, so the container holds one error
        // panel at a time.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragmentContainer, communicationBrokenFragment)
        transaction.commit()
        Logger2.i(TAG, "(ConnectionErrorActivity.kt:58) showCommunicationBrokenFragment communication broken")
    }

    override fun showNetworkUnavailableFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragmentContainer, networkUnavailableFragment)
        transaction.commit()
        Logger2.i(TAG, "(ConnectionErrorActivity.kt:44) showNetworkUnavailableFragment network disconnected")
    }

    /**
     * Closes this screen rather than showing a dialog. The presenter calls it when the connection
     * returns without a host sign-in failure, when the host signs in after a failure, or when
     * graceful recovery ends.
     */
    override fun showContactSupportDialog() {
        finish()
    }

    override fun showUserName(name: String) {
        val textView = requireViewById<TextView>(R.id.conferenceRoomName)
        textView.text = name
    }

    /**
     * Left empty so the back key cannot leave the error screen; it closes only through finish.
     */
    override fun onBackPressed() {
        // DO NOT CALL super.onBackPressed()
    }

    /**
     * Each touch goes to the attract-mode controller first and is then dispatched normally, so
     * views still receive it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        screenSaverController?.let {
            it.onTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onDestroy() {
        // Unregisters the presenter before super so the status service stops calling into a
        // destroyed activity; relies on onCreate having set the lateinit presenter.
        connectionErrorPresenter.release()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "ConnectionErrorActivity"
    }
}
