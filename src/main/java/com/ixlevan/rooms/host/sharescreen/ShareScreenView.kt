/*
 * The calls the share-screen presenter makes on its screen: meeting id, tab page, sharing banner
 * and dismissal.
 */
package com.ixlevan.rooms.host.sharescreen

import com.selvedex.core.rcv.EShareScreenTabPage
import com.selvedex.uikit.base.AliveCheckable

interface ShareScreenView : AliveCheckable {

    fun setMeetingId(meetingId: String)

    fun setTabPage(tabPage: EShareScreenTabPage)

    fun setSharingVisible(visible: Boolean)

    fun leaveMeeting()
}
