/*
 * Writes one info line for each display DisplayManager lists, with its id, name, raw flags and the
 * given DisplayFilter's verdict, so display selection can be checked from logs.
 */
package com.ixlevan.rooms.host.display

import android.hardware.display.DisplayManager
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.runtime.DisplayFilter

/** Logs every display the system knows and whether the room accepts it. */
object DisplayLogger {
    private const val TAG = "DisplayLogger"

    fun logDisplays(displayManager: DisplayManager, filter: DisplayFilter) {
        displayManager.displays.forEach {
            // flags are printed as the raw integer bitmask, and filterDisplay is called once for
            // each display.
            Logger2.info(TAG, "display id=${it.displayId} name=${it.name} flags=${it.flags} accepted=${filter.filterDisplay(it)}")
        }
    }
}
