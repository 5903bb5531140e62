/*
 * Connects the camera service to a CameraListView. onLoaded registers this presenter as a listener
 * and asks for a fresh camera list, and onReset unregisters it. Lists from the service are
 * forwarded to the view. A selection goes to the service with a callback that shows an error
 * dialog on failure and then refreshes the list.
 */
package com.ixlevan.rooms.controller.setting.video

import com.selvedex.core.rcv.IActionCallback
import com.selvedex.core.rcv.IHardwareInfo
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.camera.DefaultCameraListener

class CameraSettingPresenter(val view: CameraListView) : DefaultCameraListener,
    VideoDeviceListener {
    private val controller = ControllerServiceLocator.cameraService
    override fun onLoaded() {
        controller.addListener(this)
        // The refresh result arrives later through onCameraListChanged.
        controller.refreshCameras()
    }

    override fun onReset() {
        controller.removeListener(this)
    }

    override fun onCameraListChanged(cameraList: List<IHardwareInfo>) {
        Logger2.debug(
            TAG,
            "(ControllerCameraSettingPresenter.kt:30) onCameraListUpdate enter"
        )
        // An empty list is dropped here, so the view keeps its current rows instead of treating it
        // as "nothing connected" and closing.
        if (cameraList.isNullOrEmpty()) {
            Logger2.warn(
                TAG,
                "(ControllerCameraSettingPresenter.kt:32) onCameraListUpdate cameraList isNullOrEmpty"
            )
            return
        }
        view.onCameraListUpdate(cameraList)
    }

    override fun onNameChanged(id: String) {
        ControllerServiceLocator.cameraService.selectCamera(id, true, SendResultCallback())
    }

    /**
     * Inner so that it can reach the view and the controller of this presenter.
     */
    inner class SendResultCallback : IActionCallback() {
        override fun onSendResult(isSuccess: Boolean) {
            if (!isSuccess) {
                view.openCameraSettings()

            }
            // Refreshes after both success and failure, so the highlighted row follows the camera
            // the service actually has active.
            controller.refreshCameras()

        }

    }

    companion object {
        private const val TAG = "ControllerCameraSettingPresenter"
    }
}
