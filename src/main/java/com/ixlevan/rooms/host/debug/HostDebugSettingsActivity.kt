/*
 * Shows the debug settings fragment in a plain activity with no app bar and an opaque status bar,
 * and closes itself as soon as the host enters multi display mode. It listens to the multi display
 * service only between onStart and onStop, so the listener is registered only while the screen is
 * visible. onCreate adds the settings fragment.
 */
package com.ixlevan.rooms.host.debug

import android.os.Bundle
import com.ixlevan.rooms.common.R
import com.ixlevan.rooms.common.base.AbstractRoomsActivity
import com.ixlevan.rooms.common.debug.settings.DebugSettingsFragment2
import com.ixlevan.rooms.host.call.HostServices
import com.ixlevan.rooms.host.call.MultiDisplayService

class HostDebugSettingsActivity : AbstractRoomsActivity(), MultiDisplayService.MultiDisplayActionListener {

    // Root layout with the fragment container and the banner parent this screen uses.
    override fun getRootLayoutId(): Int = R.layout.hhome_activity_base

    override fun setupAppBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        addSettingsFragment()
    }

    override fun onStart() {
        super.onStart()

        HostServices.multiDisplayService.addMultiDisplayActionListener(this)
    }

    override fun onStop() {
        HostServices.multiDisplayService.removeMultiDisplayActionListener(this)

        super.onStop()
    }

    // MultiDisplayService.MultiDisplayActionListener
    override fun onMultiDisplayAction(action: MultiDisplayService.MultiDisplayState) {
        if (action == MultiDisplayService.MultiDisplayState.ENTER) {
            // settings Activity should finish on multi display mode
            finish()
        }
    }

    override fun useTransparentStatusBar(): Boolean {
        return false
    }

    private fun addSettingsFragment() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        // After recreation the fragment manager has already restored the fragment into the
        // container, so this check stops a second copy from being added on top of it.
        if (fragment !is DebugSettingsFragment2) {
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, DebugSettingsFragment2()).commit()
        }
    }
}
