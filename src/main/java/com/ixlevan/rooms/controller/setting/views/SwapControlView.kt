/*
 * Contract for a view whose display swap control can be turned on or off; implementations can
 * report whether they are still alive.
 */
package com.ixlevan.rooms.controller.setting.views

import com.selvedex.uikit.base.AliveCheckable

interface SwapControlView : AliveCheckable {
    fun setSwapEnabled(enabled: Boolean)
}
