/*
 * Declares the callbacks the thumbnail presenter drives: hide, or show at a position and size.
 */
package com.ixlevan.rooms.host.meetings.icon

import com.selvedex.core.rcv.EIconPosition
import com.selvedex.core.rcv.EIconSize
import com.selvedex.uikit.base.AliveCheckable

internal interface ThumbnailUi : AliveCheckable {
    fun hideThumbnail()
    fun updateThumbnailUI(position: EIconPosition?, size: EIconSize?)
}
