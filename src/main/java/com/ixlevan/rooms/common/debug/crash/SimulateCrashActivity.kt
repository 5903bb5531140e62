/*
 * Activity that places the crash settings screen into its layout container. It returns false from
 * its base class's transparent-status-bar and app-bar hooks.
 */
package com.ixlevan.rooms.common.debug.crash

import com.ixlevan.rooms.common.R
import android.os.Bundle
import com.ixlevan.rooms.common.base.AbstractRoomsActivity

class SimulateCrashActivity : AbstractRoomsActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.simulate_crash_activity)
        addSettingsFragment()
    }

    private fun addSettingsFragment() {
        val fragment = supportFragmentManager.findFragmentById(R.id.crashSettingsContainer)
        // After recreation the fragment manager restores the fragment itself, so checking first
        // keeps a second copy from being added on top.
        if (fragment !is CrashSettingsFragment) {
            supportFragmentManager.beginTransaction()
                .add(R.id.crashSettingsContainer, CrashSettingsFragment())
                .commit()
        }
    }

    override fun useTransparentStatusBar() = false
    override fun setupAppBar() = false
}
