/*
 * Contract for a sign-in screen that the presenter can close.
 */
package com.ixlevan.rooms.controller.setup

import com.selvedex.uikit.base.AliveCheckable

interface SignView : AliveCheckable {
    fun closeScreen()
}
