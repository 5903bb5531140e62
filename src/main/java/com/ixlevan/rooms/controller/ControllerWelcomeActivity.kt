/*
 * Entry screen of the controller. It shows the pairing-code fragment, opens debug settings after a
 * multiple click on the debug entrance view, and creates a floating monitor window bound to the
 * activity lifecycle. New intents are routed to handleIntent, which shows an info alert when the
 * force-logout flag is set.
 */
package com.ixlevan.rooms.controller

import android.content.Intent
import android.os.Bundle
import com.selvedex.widgets.view.MultiClickableView
import com.selvedex.widgets.view.MultipleClickDetector
import com.ixlevan.rooms.common.base.AbstractRoomsActivity
import com.ixlevan.rooms.common.debug.DebugNavigator
import com.ixlevan.rooms.common.monitor.ui.MonitorPanel
import com.ixlevan.rooms.common.signin.web.AlertDialogs
import com.ixlevan.rooms.controller.pairing.ControllerPairCodeVerifyFragment
import com.ixlevan.rooms.controller.window.FloatingWindowFactory

class ControllerWelcomeActivity : AbstractRoomsActivity() {

    /**
     * Holds the floating window for the activity's lifetime; it stays null until close() runs from
     * onCreate.
     */
    private var controller: MonitorPanel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_controller_welcome)
        // The pairing code fragment is added on a fresh start only; a recreated activity keeps the
        // restored one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, ControllerPairCodeVerifyFragment()).commit()
        }
        // close() must follow setContentView, because requireViewById needs the debug entrance
        // view to be inflated already.
        close()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        // Comparing with true treats a null intent and a missing extra the same way, as no forced
        // logout.
        if (intent?.getBooleanExtra("isForceLogout", false) == true) {
            AlertDialogs.showInfoAlert(this)
        }
    }

    private fun close() {
        val closeView = requireViewById<MultiClickableView>(R.id.debugEntranceView)
        val mcd = MultipleClickDetector(closeView)
        mcd.setAction {
            DebugNavigator.openDebugSettings(this)
        }

        controller = FloatingWindowFactory.createFloatingWindow(this, lifecycle)
    }
}
