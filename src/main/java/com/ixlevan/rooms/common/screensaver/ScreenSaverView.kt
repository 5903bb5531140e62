/*
 * A dismissable screen-saver view that also meets the AliveCheckable contract.
 */
package com.ixlevan.rooms.common.screensaver

import com.selvedex.uikit.base.AliveCheckable

interface ScreenSaverView : AliveCheckable {
    fun dismiss()
}
