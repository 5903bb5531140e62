package com.ixlevan.rooms.controller.setting.device

import com.selvedex.uikit.base.AliveCheckable

/**
 * Both models may be null; the implementation shows null as an empty summary.
 */
interface DeviceView : AliveCheckable {
    /**
     * Updates currently connected host device model
     */
    fun setHostModel(model: String?)

    /**
     * Updates the controller device model
     */
    fun setControllerModel(model: String?)
}
