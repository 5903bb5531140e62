/*
 * Callback for presence changes, with an alive check inherited from AliveCheckable.
 */
package com.ixlevan.rooms.controller.meeting.ui.presence

import com.selvedex.uikit.base.AliveCheckable
import com.selvedex.widgets.image.PresenceStatus

interface PresenceView : AliveCheckable {
    fun onPresenceUpdated(
        personId: Long, presenceStatus: PresenceStatus?,
    )
}
