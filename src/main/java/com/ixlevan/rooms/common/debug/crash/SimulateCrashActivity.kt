package com.ixlevan.rooms.common.debug.crash

import android.os.Bundle
import com.ixlevan.rooms.common.AppResources
import com.ixlevan.rooms.common.base.AbstractRoomsActivity

class SimulateCrashActivity : AbstractRoomsActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppResources.LayoutResources.simulateCrashActivity)
        // Despite its name, close() only attaches the settings fragment; the activity stays open.
        close()
    }

    private fun close() {
        // The fragment manager restores the fragment after recreation, so it is added only when
        // none of this type is in the container yet; adding it again would stack a second copy.
        val fragment = supportFragmentManager.findFragmentById(AppResources.IdResources.crashSettingsContainer)
        if (fragment !is CrashSettingsFragment) {
            supportFragmentManager.beginTransaction()
                .add(AppResources.IdResources.crashSettingsContainer, CrashSettingsFragment())
                .commit()
        }
    }

    override fun useTransparentStatusBar() = false
    override fun setupAppBar() = false
}
