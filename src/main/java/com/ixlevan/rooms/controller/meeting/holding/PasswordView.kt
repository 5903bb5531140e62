/*
 * Lets the password presenter signal a rejected password to its screen.
 */
package com.ixlevan.rooms.controller.meeting.holding

import com.selvedex.uikit.base.AliveCheckable

interface PasswordView : AliveCheckable {
    fun showPasswordError()
}
