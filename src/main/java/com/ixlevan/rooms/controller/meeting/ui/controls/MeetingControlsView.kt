package com.ixlevan.rooms.controller.meeting.ui.controls

import com.selvedex.uikit.base.AliveCheckable

/**
 * This interface is used by presenter to control the views
 */
interface MeetingControlsView : AliveCheckable {

    /**
     * Called with false from the presenter's constructor, so actions start disabled until the
     * meeting reaches at least joined.
     */
    fun setActionsEnabled(enabled: Boolean)

    fun setRecordingVisible(visible: Boolean)

    fun setInviteVisible(visible: Boolean)

}
