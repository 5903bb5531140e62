/*
 * Display contract for the share-recording screen: enabling sharing and showing the recording
 * model or a contact, optionally refreshing everything.
 */
package com.ixlevan.rooms.controller.meeting.ui.record

import com.selvedex.core.rcv.IRcvContact
import com.selvedex.core.rcv.IShareRecordingViewModel
import com.selvedex.uikit.base.AliveCheckable

interface ShareRecordingView : AliveCheckable {
    fun setShareEnabled(enabled: Boolean)

    fun showRecordingModel(model: IShareRecordingViewModel, needRefreshAll: Boolean)

    fun showRecordingContact(contact: IRcvContact, needRefreshAll: Boolean)
}
