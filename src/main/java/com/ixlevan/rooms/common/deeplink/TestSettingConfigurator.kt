/*
 * Saves or clears test-setting configuration through a controller obtained once from
 * RoomsUiControllers at construction; empty or whitespace-only input clears it, and any other
 * string is stored unchanged.
 */
package com.ixlevan.rooms.common.deeplink

import com.selvedex.core.rcv.ITestSettingUiController
import com.ixlevan.rooms.common.delegates.RoomsUiControllers

class TestSettingConfigurator {

    private val controller: ITestSettingUiController = RoomsUiControllers.createTestSettingUiController()

    fun saveSettings(settings: String) {
        if (settings.isBlank()) {
            controller.clearConfigures()
        } else {
            controller.saveConfigures(settings)
        }
    }
}
