/*
 * Runs the attract mode on a secondary display and names no secondary activity of its own.
 */
package com.ixlevan.rooms.host.screensaver

import android.app.Activity

open class SecondaryHostAttractModeActivity : HostAttractModeActivity() {
    override fun getSecondaryActivityClass(): Class<out Activity>? {
        return null
    }
}
