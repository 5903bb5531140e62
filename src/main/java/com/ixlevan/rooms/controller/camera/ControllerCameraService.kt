/*
 * Sits between camera UI code and two platform controllers: a hardware controller for choosing and
 * listing cameras, and a PTZ controller for pan/tilt/zoom commands, auto-framing and host preview.
 * Commands go out through the controllers. Results and platform events come back through private
 * callback and delegate objects, which pass them to every registered CameraListener that has not
 * been collected. Each PTZ send first records the action and whether it is a press in shared
 * fields. The single shared ptzCallback reads those fields when the result arrives. Listeners are
 * held weakly, so callers must keep their own strong reference.
 */
package com.ixlevan.rooms.controller.camera

import com.selvedex.core.rcv.DeviceType
import com.selvedex.core.rcv.IActionCallback
import com.selvedex.core.rcv.IHardwareDelegate
import com.selvedex.core.rcv.IHardwareInfo
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IPtzCallback
import com.selvedex.core.rcv.IPtzDelegate
import com.selvedex.core.rcv.PtzAction
import com.selvedex.uikit.base.AliveCheckable
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.delegates.WeakDelegateHolder
import com.ixlevan.rooms.controller.action.ControllerAction
import com.ixlevan.rooms.controller.analytics.ControllerAnalytics
import com.ixlevan.rooms.platform.impl.device.actionCode
import java.lang.ref.WeakReference

class ControllerCameraService {

    private var lastAction: PtzAction? = null
    private var isLongPress = false
    private var ignoreNextEnterAutoFraming = false

    /**
     * Makes cameraId the active camera. The caller's callback gets the raw result first, and only
     * a false result is also logged to analytics as a failed device switch.
     */
    fun selectCamera(cameraId: String, isNeedDispatchVolume: Boolean, callback: IActionCallback?) {
        Logger2.b(TAG, "(ControllerCameraService.kt:115) selectCamera ${"$cameraId $isNeedDispatchVolume"}")
        hardwareUiController.setActivatedDevice(DeviceType.CAMERA, cameraId, isNeedDispatchVolume, object : IActionCallback() {
            override fun onSendResult(result: Boolean) {
                callback?.onSendResult(result)
                if (!result) {
                    ControllerAnalytics.logDeviceAdjustFailure(ControllerAction.SWITCH_DEVICE, DeviceType.CAMERA)
                }
            }
        })
    }

    fun refreshCameras() {
        notifyCameraListUpdate(getCameraDevices())
    }

    /**
     * Marks the action as a click before sending, so its result reaches listeners with isLongPress
     * false.
     */
    fun performClickAction(action: PtzAction) {
        isLongPress = false
        lastAction = action
        ptzUiController.sendClickAction(action.actionCode, ptzCallback)
    }

    /**
     * Must be paired with stopPressAction. The press start is reported with this action and
     * isLongPress true.
     */
    fun startPressAction(action: PtzAction) {
        isLongPress = true
        lastAction = action
        ptzUiController.sendPressStartAction(action.actionCode, ptzCallback)
    }

    /**
     * Clears lastAction, so the stop result reaches listeners as (null, result, true).
     */
    fun stopPressAction() {
        isLongPress = true
        lastAction = null
        ptzUiController.sendPressStopAction(ptzCallback)
    }

    fun setAutoFraming(status: Boolean, temp: Boolean, callback: IPtzCallback?) {
        Logger2.a(TAG, "(ControllerCameraService.kt:54) setAutoFraming ${"setAutoFraming $status temp: $temp"}")
        ptzUiController.setAutoFramingTo(status, temp, callback)
    }

    fun getAutoFramingStatus(temp: Boolean): Boolean {
        return ptzUiController.getAutoFramingStatus(temp)
    }

    fun enterAutoFramingSettings(isPtzDialog: Boolean, callback: IPtzCallback? = null) {
        Logger2.a(TAG, "(ControllerCameraService.kt:63) enterAutoFramingSettings ${"setHostPreviewTo true isPtzDialog $isPtzDialog"}")
        // When the flag is set, exactly one enter call is swallowed without touching host preview,
        // and the flag is cleared so the next call goes through.
        if (ignoreNextEnterAutoFraming) {
            Logger2.a(TAG, "(ControllerCameraService.kt:65) enterAutoFramingSettings ${"ignoreForAcceptIncomingVideoCall"}")
            ignoreNextEnterAutoFraming = false
            return
        }
        ptzUiController.setHostPreviewTo(true, isPtzDialog, callback)
    }

    fun leaveAutoFramingSettings(isPtzDialog: Boolean, callback: IPtzCallback? = null) {
        Logger2.a(TAG, "(ControllerCameraService.kt:73) leaveAutoFramingSettings ${"setHostPreviewTo false isPtzDialog $isPtzDialog}"}")
        ptzUiController.setHostPreviewTo(false, isPtzDialog, callback)
    }

    fun addListener(listener: CameraListener) {
        // Skips duplicates by comparing referents. Even for a duplicate, the listener is still
        // pushed the current camera list right away, so it never waits for the next platform
        // event.
        if (listeners.none { it.get() == listener }) {
            listeners.add(WeakReference(listener))
        }
        listener.onCameraListChanged(getCameraDevices())
    }

    fun removeListener(listener: CameraListener) {
        listeners.removeAll { it.get() == listener }
    }

    private fun notifyActionResult(action: PtzAction?, result: Boolean, isLongPress: Boolean) {
        Logger2.a(TAG, "(ControllerCameraService.kt:107) notifyActionResult ${"action code = $action result = $result, isLongPress = $isLongPress"}")
        // mapNotNull drops references whose listeners were collected. Those entries stay in the
        // list but are skipped.
        listeners.mapNotNull { it.get() }.forEach { it.onActionResult(action, result, isLongPress) }
    }

    private fun notifyCameraListUpdate(validDevices: List<IHardwareInfo>) {
        Logger2.a(TAG, "(ControllerCameraService.kt:91) notifyCameraListUpdate ${"list size = ${validDevices.size}"}")
        listeners.mapNotNull { it.get() }.forEach { it.onCameraListChanged(validDevices) }
    }

    fun getAvailableCameras(): List<IHardwareInfo> {
        return hardwareUiController.getAvailableDevices(DeviceType.CAMERA)
    }

    /**
     * Every PTZ send shares this callback and reads lastAction and isLongPress when the result
     * arrives, not when the command was sent. For example, if a click on A is followed by a press
     * start on B before A answers, A's result is reported as (B, result, true).
     */
    private val ptzCallback = object : IPtzCallback() {
        override fun onPTZAction(result: Boolean) {
            notifyActionResult(lastAction, result, isLongPress)
        }
    }

    private val uiReadyChecker = WeakDelegateHolder.fixedDelegate(true)

    private val hardwareDelegate = object : IHardwareDelegate() {
        // Ignores the info passed in and re-queries the controller, so listeners always get the
        // full current camera list.
        override fun onActivatedDeviceChanged(type: DeviceType, info: IHardwareInfo?) {
            if (type == DeviceType.CAMERA) {
                Logger2.b(TAG, "(ControllerCameraService.kt:140) onActivatedDeviceChanged ${"${info?.id} ${getAvailableCameras().size}"}")
                notifyCameraListUpdate(getAvailableCameras())
            }
        }

        override fun onDeviceTestingDataUpdate(deviceType: DeviceType?, status: Float) {}
        override fun onDeviceTestingStatusUpdate(type: DeviceType, status: Boolean, success: Boolean) {}

        override fun onUpdateMuteStatus(error: IMeetingError) {}

        override fun onDevicePropertiesUpdate(deviceType: DeviceType?, deviceId: String?, info: IHardwareInfo?) {}

        // The pushed hardwareInfoList is not used. The list is fetched again from the controller
        // instead.
        override fun onAvailableDevicesUpdated(type: DeviceType, hardwareInfoList: ArrayList<IHardwareInfo>) {
            if (type == DeviceType.CAMERA) {
                Logger2.b(TAG, "(ControllerCameraService.kt:166) onAvailableDevicesUpdated ${" ${hardwareInfoList.size}"}")
                notifyCameraListUpdate(getCameraDevices())
            }
        }

        override fun onUpdateVolumeResult(deviceType: DeviceType?, result: Boolean) {}
        override fun onVolumeUpdate(deviceType: DeviceType?, volume: Float, volumeMute: Boolean) {}
        override fun onSettingVolumeUpdate(type: DeviceType, volume: Float) {}
        override fun onRequestVolume(type: DeviceType) {}
        override fun onSelfVolumeUpdate(type: DeviceType, volume: Float, isMute: Boolean) {}
    }

    private fun getCameraDevices(): List<IHardwareInfo> {
        return hardwareUiController.getAvailableDevices(DeviceType.CAMERA)
    }

    private val ptzDelegate = object : IPtzDelegate() {
        override fun onClickAction(action: Long) {}
        override fun onPressStartAction(action: Long) {}
        override fun onPressStopAction() {}
        override fun onHostPreviewChanged(open: Boolean, isPtzDialog: Boolean) {}

        override fun onAutoFramingChanged(on: Boolean, isPtzDialog: Boolean) {
            Logger2.b(TAG, "(ControllerCameraService.kt:214) onAutoFramingChanged ${"on: $on, list size = ${getCameraDevices().size}"}")
            // The delegate's isPtzDialog value is passed in the listener's isHostPreview position.
            listeners.mapNotNull { it.get() }.forEach { it.onAutoFramingChanged(on, isPtzDialog) }
        }

        // Always answers false to the platform. Callers wanting the real state use the service's
        // getAutoFramingStatus, which queries the controller.
        override fun getAutoFramingStatus() = false
    }

    /**
     * Property initializers run in declaration order, so this must stay below hardwareDelegate and
     * uiReadyChecker. Moved above them, it would receive null delegates.
     */
    private val hardwareUiController = RoomsUiControllers.createHardwareUiController(hardwareDelegate, uiReadyChecker)

    /**
     * Must stay below ptzDelegate for the same initialization-order reason. The delegate is
     * attached once here for the service's lifetime.
     */
    private val ptzUiController = RoomsUiControllers.createPtzUiController().apply {
        setDelegate(ptzDelegate)
    }

    private val listeners = mutableListOf<WeakReference<CameraListener>>()

    companion object {
        private const val TAG = "ControllerCameraService"
    }
}
