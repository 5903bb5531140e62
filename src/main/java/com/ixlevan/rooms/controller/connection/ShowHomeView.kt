/*
 * Single callback a presenter uses to close the screen, with alive checks.
 */
package com.ixlevan.rooms.controller.connection

import com.selvedex.uikit.base.AliveCheckable

interface ShowHomeView : AliveCheckable {
    fun closeScreen()
}
