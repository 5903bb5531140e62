/*
 * Contract for a view that shows display mode, layout mode and sharing state, and reports whether
 * it is alive.
 */
package com.ixlevan.rooms.host.meetings.layout

import com.selvedex.core.rcv.IMeetingLayoutMode
import com.selvedex.uikit.base.AliveCheckable

interface LayoutView : AliveCheckable {

    fun showDisplayMode(displayMode: DisplayMode)

    fun updateSharing(enterViewMode: Boolean, slotId: String)

    fun showLayoutMode(currentLayoutMode: IMeetingLayoutMode)
}
