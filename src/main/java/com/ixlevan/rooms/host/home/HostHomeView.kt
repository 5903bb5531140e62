/*
 * View contract HostHomePresenter drives: preview, connecting indicator and entering the active
 * meeting.
 */
package com.ixlevan.rooms.host.home

import com.selvedex.uikit.base.AliveCheckable

interface HostHomeView: AliveCheckable {
    fun showPreview()
    fun showConnecting()
    fun enterActiveMeeting(toastOnTop: Boolean = false)
}
