/*
 * Receives the overlay visibility that UpgradeVerifyPresenter works out from upgrade results.
 */
package com.ixlevan.rooms.controller.home.debug

interface DebugOverlayListener {
    fun setVisible(visible: Boolean)
}
