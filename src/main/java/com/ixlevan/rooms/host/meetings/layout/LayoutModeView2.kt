package com.ixlevan.rooms.host.meetings.layout

import com.selvedex.core.rcv.IMeetingLayoutMode

/**
 * Interface which is responsible for showing the layout mode
 */
interface LayoutModeView2 {
    /**
     * Called on each mode update that is not blocked.
     */
    fun showLayoutMode(layoutMode: IMeetingLayoutMode)
}
