/*
 * Contract through which the presenter reports the current swap state or a swap failure.
 */
package com.ixlevan.rooms.controller.setting.views

import com.selvedex.uikit.base.AliveCheckable

interface SwapStateView : AliveCheckable {
    fun onSwapStateChanged(state: String)
    fun showSwapError()
}
