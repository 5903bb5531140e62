/*
 * Callbacks that LayoutController uses to push the layout view model and two kinds of layout
 * errors to its screen.
 */
package com.ixlevan.rooms.controller.meeting.ui.layout

import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IMeetingLayoutConfigViewModel
import com.selvedex.uikit.base.AliveCheckable

internal interface LayoutControlView : AliveCheckable {
    fun showLayout(viewModel: IMeetingLayoutConfigViewModel)
    fun showSelectLayoutError(error: IMeetingError)
    fun showThumbnailError(error: IMeetingError)
}
