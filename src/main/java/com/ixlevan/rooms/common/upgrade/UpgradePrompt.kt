/*
 * Keeps two flags and calls UpgradeManager.upgrade whenever a setter leaves both true, whichever
 * flag is set last. Every further setter call while both stay true calls upgrade again.
 */
package com.ixlevan.rooms.common.upgrade

import android.content.Context
import com.ixlevan.rooms.common.role.ControlScope

/**
 * Starts the upgrade by itself once one is available while auto upgrade is on.
 */
class UpgradePrompt(private val context: Context, private val mode: ControlScope) {
    private var upgradeAvailable = false
    private var autoUpgrade = false

    fun setUpgradeAvailable(available: Boolean) {
        upgradeAvailable = available
        upgradeIfDue()
    }

    fun setAutoUpgrade(auto: Boolean) {
        autoUpgrade = auto
        upgradeIfDue()
    }

    private fun upgradeIfDue() {
        if (upgradeAvailable && autoUpgrade) {
            UpgradeManager.upgrade()
        }
    }
}
