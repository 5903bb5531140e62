/*
 * Receives the success or failure outcome of SimultaneousSignOutCallback.signOut.
 */
package com.ixlevan.rooms.common.meeting2

import com.selvedex.uikit.base.AliveCheckable

interface SimultaneousSignOutListener : AliveCheckable {
    fun onSignOutSuccess()
    fun onSignOutFailure()
}
