/*
 * Supplies DeviceView with the host and controller device models. start() registers as a listener
 * before requesting the remote model, so a change caused by the request can reach
 * onDeviceModelChanged, then sets the controller model from the platform. stop() must be called to
 * unregister.
 */
package com.ixlevan.rooms.controller.setting.device

import com.ixlevan.rooms.common.settings.DeviceModelService
import com.ixlevan.rooms.common.settings.DeviceModelService.DeviceModelListener
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.platform.impl.PlatformSelector

class DevicePresenter(private val view: DeviceView) : DeviceModelListener {

    private val settings: DeviceModelService = ControllerServiceLocator.deviceModelService

    // region Public API
    fun start() {
        settings.addListener(this)
        settings.requestRemoteModel()

        val platformSelector = PlatformSelector
        view.setControllerModel(platformSelector.systemController.getDeviceModel())
    }

    fun stop() {
        settings.removeListener(this)
    }
    // endregion

    // region DeviceModelListener
    override fun onDeviceModelChanged(hostModel: String?) {
        view.setHostModel(hostModel)
    }
    // endregion
}
