/*
 * Callbacks through which PairCodePresenter hands the meeting id, proximity state and pair code to
 * the sharing panel.
 */
package com.ixlevan.rooms.controller.meeting.ui.share

import com.selvedex.uikit.base.AliveCheckable

interface ShareInfoView : AliveCheckable {
    fun showSharingInfo(meetingId: String?, isProximityEnable: Boolean, showPairCode: Boolean)
    fun showPairCode(pairCode: String)
    fun showError()
}
