/*
 * Connects the PTZ dialog to the camera service. It listens for camera and auto-framing changes,
 * forwards them to the view, and passes the view's button and switch requests to the service.
 * start registers the listener and dispose removes it, while acquireControl and releaseControl
 * bracket the time the auto-framing settings are open.
 */
package com.ixlevan.rooms.controller.meeting.ui.camera

import com.selvedex.core.rcv.IHardwareInfo
import com.selvedex.core.rcv.IPtzCallback
import com.selvedex.core.rcv.PtzAction
import com.selvedex.uikit.util.Logger
import com.ixlevan.rooms.controller.analytics.ControllerAnalytics
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.camera.CameraListener

class PtzControlPresenter(private val view: PtzControlView): CameraListener {

    private val ptzController = ControllerServiceLocator.cameraService

    fun start() {
        ptzController.addListener(this)
        // Both statuses are read for the log, but only the one for true is pushed to the view.
        val status = ptzController.getAutoFramingStatus(true)
        val status2 = ptzController.getAutoFramingStatus(false)
        Logger.d(TAG, "(PtzControlPresenter.kt:18) init temp:$status Settings:$status2")
        view.updatePtzState(status, true)
    }

    fun sendAction(action: PtzAction) {
        ptzController.performClickAction(action)
    }

    fun startPressAction(action: PtzAction) {
        // Starts a press-and-hold action, ended by stopPtz.
        ptzController.startPressAction(action)
    }

    fun stopPtz() {
        ptzController.stopPressAction()
    }

    fun setPtzEnabled(enabled: Boolean) {
        // Only failure is reported back, and only while the view is alive, since the callback can
        // arrive after the dialog is gone.
        ptzController.setAutoFraming(enabled, true, object : IPtzCallback() {
            override fun onPTZAction(success: Boolean) {
                if (view.isAlive() && !success) {
                    view.onPtzUnavailable()
                }
            }

        })
        // Logged when the request is made, whatever its outcome.
        ControllerAnalytics.logAutoFramingControl(enabled, "in meeting PTZ")
    }

    fun acquireControl() {
        ptzController.enterAutoFramingSettings(true)
    }

    fun releaseControl() {
        ptzController.leaveAutoFramingSettings(true)
    }

    fun dispose() {
        ptzController.removeListener(this)
    }

    override fun onCameraListChanged(cameraList: List<IHardwareInfo>) {
        Logger.d(TAG, "(PtzControlPresenter.kt:57) onCameraListUpdate ${cameraList.size}")
        view.onCameraListUpdated(cameraList)
    }

    override fun onActionResult(action: PtzAction?, success: Boolean, temp: Boolean) {
        // A failed action tells the view that PTZ was released; successes are ignored.
        if (view.isAlive() && !success) {
            view.onPtzReleased()
        }
    }

    override fun onAutoFramingChanged(enabled: Boolean, temp: Boolean) {
        view.updatePtzState(enabled, temp)
    }

    companion object {
        private const val TAG = "PtzControlPresenter"
    }
}
