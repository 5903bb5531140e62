/*
 * Enables or disables a settings entry based on upgrade verification. Once register adds it to
 * UpgradeManager, each onUpgradeAvailable enables the view for any result except NONE. unregister
 * removes it, so later results no longer reach the view.
 */
package com.ixlevan.rooms.controller.setting.general

import com.selvedex.core.rcv.EVerifyUpgradeResult
import com.ixlevan.rooms.common.upgrade.ControllerRole
import com.ixlevan.rooms.common.upgrade.UpgradeManager
import com.ixlevan.rooms.common.upgrade.UpgradeVerifyListener
import com.ixlevan.rooms.controller.setting.SettingsStateView

class SettingUpgradeVerifier(private val view: SettingsStateView) : UpgradeVerifyListener {
    fun register() {
        UpgradeManager.instance.addListener(this)
    }

    fun unregister() {
        UpgradeManager.instance.removeListener(this)
    }

    override fun onUpgradeAvailable(result: EVerifyUpgradeResult, role: ControllerRole?) {
        view.setEnabled(result != EVerifyUpgradeResult.NONE)
    }
}
