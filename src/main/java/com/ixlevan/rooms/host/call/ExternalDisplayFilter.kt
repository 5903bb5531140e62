/*
 * Decides which displays to keep: filterDisplay returns false when the display name contains any
 * filter_devices entry, ignoring case, and true otherwise, including for a null name.
 */
package com.ixlevan.rooms.host.call

import android.content.Context
import android.view.Display
import com.ixlevan.rooms.common.runtime.DisplayFilter
import com.ixlevan.rooms.host.R

class ExternalDisplayFilter(context: Context) : DisplayFilter {

    private val filterNames = context.resources.getStringArray(R.array.filter_devices)

    override fun filterDisplay(display: Display): Boolean {
        val matched = filterNames.any { display.name?.contains(it, true) == true }
        return !matched
    }
}
