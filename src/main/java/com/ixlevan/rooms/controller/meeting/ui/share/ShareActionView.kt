/*
 * Callbacks that ScreenSharePresenter sends to the screen that owns the share-action control.
 */
package com.ixlevan.rooms.controller.meeting.ui.share

import com.selvedex.core.rcv.IMeetingError
import com.selvedex.uikit.base.AliveCheckable

interface ShareActionView: AliveCheckable {
    fun onScreenSharingChanged()
    fun setShareActionEnabled(enabled: Boolean)
    fun onStopSharingError(meetingId: String?, error: IMeetingError?)
}
