/*
 * Shows or hides a debug overlay based on upgrade verification results: bind subscribes to
 * UpgradeManager and sets its block flag, and unbind unsubscribes.
 */
package com.ixlevan.rooms.controller.home

import com.selvedex.core.rcv.EVerifyUpgradeResult
import com.ixlevan.rooms.common.upgrade.ControllerRole
import com.ixlevan.rooms.common.upgrade.UpgradeManager
import com.ixlevan.rooms.common.upgrade.UpgradeVerifyListener
import com.ixlevan.rooms.controller.home.debug.DebugOverlayListener

class UpgradeVerifyPresenter(private val view: DebugOverlayListener) : UpgradeVerifyListener {

    fun bind() {
        UpgradeManager.addListener(this)
        UpgradeManager.setBlock(block = true)
    }

    fun unbind() {
        UpgradeManager.removeListener(this)
    }

    override fun onUpgradeAvailable(result: EVerifyUpgradeResult, role: ControllerRole?) {
        // Any result other than NONE makes the overlay visible.
        setVisible(result != EVerifyUpgradeResult.NONE)
    }

    private fun setVisible(visible: Boolean) {
        view.setVisible(visible)
    }
}
