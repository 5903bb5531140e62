/*
 * View contract for showing settings, join-meeting, sign-out and passcode screens; extends
 * AliveCheckable.
 */
package com.ixlevan.rooms.host.home

import com.selvedex.uikit.base.AliveCheckable

interface HostHomeSettingsView: AliveCheckable {
    fun showSettings()
    fun showJoinMeeting()
    fun showSignOut()
    fun showPasscode()
}
