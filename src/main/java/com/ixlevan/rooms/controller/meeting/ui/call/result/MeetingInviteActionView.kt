/*
 * Contract for a screen that can dismiss itself, show a contact or caller info, show a two-string
 * message, or hide its actions.
 */
package com.ixlevan.rooms.controller.meeting.ui.call.result

import androidx.annotation.StringRes
import com.selvedex.core.rcv.IRcvContact
import com.selvedex.uikit.base.AliveCheckable

interface MeetingInviteActionView : AliveCheckable {
    fun dismiss()

    fun showContact(contact: IRcvContact?, phoneNumber: String?)

    fun showCallerInfo(callerInfo: CallerInfo?)

    fun showMessage(@StringRes title: Int, @StringRes subtitle: Int)

    fun hideActionView()
}
