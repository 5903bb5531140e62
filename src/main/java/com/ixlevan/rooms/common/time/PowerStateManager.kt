/*
 * Asks the system PowerManager whether the device is interactive, and answers true when that
 * service cannot be obtained.
 */
package com.ixlevan.rooms.common.time

import android.content.Context
import android.os.PowerManager
import com.selvedex.uikit.base.BaseApplication

object PowerStateManager {
    /** Whether the screen is on and taking input. */
    @JvmStatic
    fun isInteractive(): Boolean {
        val power = BaseApplication.getAppContext().getSystemService(Context.POWER_SERVICE) as? PowerManager
        return power?.isInteractive ?: true
    }
}
