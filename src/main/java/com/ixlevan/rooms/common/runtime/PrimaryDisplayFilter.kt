/*
 * Accepts a display if it is the default display or its name matches a configured device name.
 */
package com.ixlevan.rooms.common.runtime

import android.content.Context
import android.view.Display
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.R

class PrimaryDisplayFilter(context: Context) : DisplayFilter {

    private val filterDeviceNames: Array<String> =
        context.resources.getStringArray(R.array.filter_devices)

    override fun filterDisplay(display: Display): Boolean {
        Logger2.i(TAG, "(PrimaryDisplayFilter.kt:18) filterDisplay filterDisplay: $display")

        if (display.displayId == Display.DEFAULT_DISPLAY) {
            return true
        }

        // The match is a case-insensitive substring test against each R.array.filter_devices
        // entry; an entry "hdmi" accepts a display named "HDMI 1", and a null name never matches.
        return filterDeviceNames.any { display.name?.contains(it, ignoreCase = true) == true }
    }

    companion object {
        private const val TAG = "PrimaryDisplayFilter"
    }

}
