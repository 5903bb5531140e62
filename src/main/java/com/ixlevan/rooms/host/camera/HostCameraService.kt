/*
 * Connects the platform camera controller to the meeting's hardware and PTZ UI controllers. The
 * platform reports camera list changes through CameraListener. Each camera becomes a hardware info
 * entry carrying pan, tilt, zoom and auto-framing flags, and the entries go to the hardware UI
 * controller. The activated camera is then posted to weakly held device listeners. When the UI
 * activates a camera, onActivatedDeviceChanged notifies those listeners and asks the platform to
 * select that camera on an IO coroutine. PTZ and auto-framing events from the UI go through
 * PtzDelegate to the PtzManager presenter. Tracking changes from the platform are written back to
 * the PTZ UI unless the last toggle was temporary.
 */
package com.ixlevan.rooms.host.camera

import com.selvedex.core.rcv.DeviceType
import com.selvedex.core.rcv.EDevicePosition
import com.selvedex.core.rcv.EHardwareActiontype
import com.selvedex.core.rcv.EHardwareConnectionInterface
import com.selvedex.core.rcv.IHardwareActions
import com.selvedex.core.rcv.IHardwareDelegate
import com.selvedex.core.rcv.IHardwareInfo
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IPtzDelegate
import com.selvedex.uikit.base.AliveCheckable
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.concurrent.MainThreadExecutor
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.delegates.WeakDelegateHolder
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.host.R
import com.ixlevan.rooms.host.camera.ptz.PtzController
import com.ixlevan.rooms.host.camera.ptz.PtzManager
import com.ixlevan.rooms.host.camera.ptz.PtzView
import com.ixlevan.rooms.platform.api.CameraCapability
import com.ixlevan.rooms.platform.api.EPtzAction
import com.ixlevan.rooms.platform.api.ICameraListener
import com.ixlevan.rooms.platform.impl.PlatformSelector
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HostCameraService : IHardwareDelegate(), PtzView {


    // Set when auto framing was switched only temporarily; the next tracking callback is then not saved.
    private var autoFramingTemp = false
    private val uiReadyChecker: AliveCheckable = WeakDelegateHolder.fixedDelegate(true)
    private val ptzUiController = RoomsUiControllers.createPtzUiController()
    private val ptzDelegate = PtzDelegate()
    /**
     * This service is passed in as the delegate, so the hardware UI controller calls back into the
     * onActivatedDeviceChanged and other delegate overrides below.
     */
    private val hardwareUiController =
            RoomsUiControllers.createHardwareUiController(this, uiReadyChecker)
    private val cameraListener = CameraListener()
    /**
     * Each add wraps the listener in a new WeakReference, which compares by identity, so
     * duplicates are kept out only where the add method checks existing referents.
     */
    private val autoFramingListeners = mutableSetOf<WeakReference<AutoFramingListener>>()
    private val deviceListeners = mutableSetOf<WeakReference<DeviceListener>>()

    /**
     * The presenter gets this service as its PtzView, so it can call back into view methods such
     * as setCameraList and getSelectedCameraId.
     */
    private val presenter: PtzController = PtzManager(this)

    init {
        presenter.loadCameraCapability()
        ptzUiController.setDelegate(ptzDelegate)
        val cameraController = PlatformSelector.cameraController
        // Registration is skipped when PlatformSelector has no camera controller, and then
        // CameraListener receives no list or tracking callbacks.
        cameraController?.registerCameraListener(cameraListener)
    }

    /**
     * Looked up from the hardware UI controller on every read rather than cached, so it follows
     * the UI's current activation.
     */
    val activatedCamera: IHardwareInfo?
        get() = hardwareUiController.getActivatedDevice(DeviceType.CAMERA)

    override fun getSelectedCameraId(): String? {
        return activatedCamera?.id
    }

    /**
     * An empty list clears the available cameras and reports null to device listeners. Otherwise
     * the main camera gets a formatted display name, INTERNAL position and BUILTIN interface, and
     * every other camera keeps its raw name with EXTERNAL and USB.
     */
    override fun setCameraList(cameraCapabilities: List<CameraCapability>) {
        if (cameraCapabilities.isEmpty()) {
            hardwareUiController.updateAvailableDevices(DeviceType.CAMERA, ArrayList(), "")
            notifyCurrentCameraUpdate(null)
            return
        }
        // For example, capabilities [main "A", "B"] give two entries: "A" named through
        // main_camera_name_format and "B" named "B", and both keep their raw name as model.
        val cameraList = ArrayList(cameraCapabilities.map {
            val actions = hardwareUiController.createHardwareActions()
            applyCapabilityActions(it, actions)
            hardwareUiController.createHardwareInfo().apply {
                id = it.cameraId
                name = if (it.isMain) {
                    BaseApplication.getInstance().getString(R.string.main_camera_name_format, it.name)
                } else {
                    it.name
                }
                model = it.name
                position = if (it.isMain) EDevicePosition.INTERNAL else EDevicePosition.EXTERNAL
                connectionInterface =
                        if (it.isMain) EHardwareConnectionInterface.BUILTIN else EHardwareConnectionInterface.USB
                this.actions = actions
            }
        })
        // Properties are pushed before the available list is replaced, and the activated device is
        // read afterwards so listeners see the selection that follows the new list.
        updateDeviceProperties(cameraList)
        hardwareUiController.updateAvailableDevices(DeviceType.CAMERA, cameraList, "")
        notifyCurrentCameraUpdate(hardwareUiController.getActivatedDevice(DeviceType.CAMERA))
    }

    /**
     * Does nothing without a system controller or when it declines peripheral property changes,
     * and acts only when the list holds exactly one camera; with two cameras nothing is updated.
     */
    private fun updateDeviceProperties(list: List<IHardwareInfo>) {
        PlatformSelector.getSystemControllerInternal()?.let {
            if (!it.shouldHandlePeripheralPropertiesChanged()) return
            val camera = list.firstOrNull()
            if (camera != null && list.size == 1) {
                // This string is only used for the log line.
                val id = "type=CAMERA,id=${camera.id}"
                Logger2.info(TAG, "updateDeviceProperties $id")
                hardwareUiController.updateDeviceProperties(DeviceType.CAMERA, camera.id, camera)
            }
        }
    }

    private fun applyCapabilityActions(
            capability: CameraCapability,
            actions: IHardwareActions
    ) {
        actions[EHardwareActiontype.CAMERA_PAN] = capability.isCanPan
        actions[EHardwareActiontype.CAMERA_TILT] = capability.isCanTilt
        actions[EHardwareActiontype.CAMERA_ZOOM] = capability.isCanZoom
        actions[EHardwareActiontype.CAMERA_AUTO_FRAMING] = capability.isCanTrack
    }



    fun addAutoFramingListener(listener: AutoFramingListener) {
        autoFramingListeners += WeakReference(listener)
    }

    fun removeAutoFramingListener(listener: AutoFramingListener) {
        // Removes every entry whose referent equals the listener.
        autoFramingListeners.removeAll { it.get() == listener }
    }

    fun addDeviceListener(listener: DeviceListener) {
        // Adds nothing if an entry already refers to an equal listener, so each listener is
        // notified once per change.
        if (deviceListeners.find { it.get() == listener } == null) {
            deviceListeners += WeakReference(listener)
        }
    }

    fun removeDeviceListener(listener: DeviceListener) {
        deviceListeners.removeAll { it.get() == listener }
    }

    fun refreshCamera() {
        presenter.moveToLastPosition()
    }

    private fun notifyCurrentCameraUpdate(info: IHardwareInfo?) {
        Logger2.info(TAG, "notifyCurrentCameraUpdate ${info?.id}")
        // Listeners are called on the main thread, skipping references whose listener has been
        // collected; info may be null when no camera remains.
        MainThreadExecutor.getLazyInstance().postToMainThread {
            deviceListeners.mapNotNull { it.get() }.forEach { it.onDeviceChanged(info) }
        }
    }

    /**
     * Each call starts a new IO-dispatcher scope so the platform selection runs off the caller's
     * thread, and callers here ignore the returned Job.
     */
    private fun selectCamera(id: String) = CoroutineScope(Dispatchers.IO).launch {
        PlatformSelector.cameraController?.selectCamera(id)
    }

    override fun onActivatedDeviceChanged(type: DeviceType, info: IHardwareInfo?) {
        if (type == DeviceType.CAMERA) {
            val id = "${info?.id} ${info?.isPreferred}"
            Logger2.info(TAG, "onActivatedDeviceChanged $id")
            // Nothing happens for a null info or a null id; otherwise listeners are notified
            // (posted) before the platform selection is launched.
            info?.id?.let {
                notifyCurrentCameraUpdate(info)
                selectCamera(it)
            }
        }
    }

    /**
     * The remaining delegate callbacks are empty; among them this service reacts only to camera
     * activation.
     */
    override fun onAvailableDevicesUpdated(
            tyoe: DeviceType,
            hardwareInfoList: ArrayList<IHardwareInfo>
    ) {
    }

    override fun onDevicePropertiesUpdate(type: DeviceType?, id: String?, info: IHardwareInfo?) {}

    override fun onDeviceTestingDataUpdate(type: DeviceType, value: Float) {
    }

    override fun onDeviceTestingStatusUpdate(
            type: DeviceType,
            isTesting: Boolean,
            isPassed: Boolean
    ) {
    }

    override fun onRequestVolume(type: DeviceType) {
    }

    override fun onSelfVolumeUpdate(type: DeviceType, volume: Float, isMuted: Boolean) {
    }

    override fun onSettingVolumeUpdate(type: DeviceType?, volume: Float) {}

    override fun onUpdateMuteStatus(error: IMeetingError?) {}

    override fun onUpdateVolumeResult(type: DeviceType, success: Boolean) {
    }

    override fun onVolumeUpdate(type: DeviceType, volume: Float, isMuted: Boolean) {}

    /**
     * Called with the host preview state from onHostPreviewChanged, not with the tracking value.
     */
    interface AutoFramingListener {
        fun onAutoFramingChanged2(enabled: Boolean)
    }

    interface DeviceListener {
        fun onDeviceChanged(info: IHardwareInfo?)
    }

    /**
     * Turns PTZ UI events into presenter calls; action codes that map to no EPtzAction, or to one
     * that is not pan, tilt or zoom, are ignored.
     */
    private inner class PtzDelegate : IPtzDelegate() {
        override fun onClickAction(actionCode: Long) {
            Logger2.info(TAG, "onClickAction code: $actionCode")
            val action = EPtzAction.fromActionCode(actionCode)
            if (null != action) {
                when {
                    // True marks a single click; press-and-hold below passes false and is ended by
                    // onPressStopAction calling presenter.stop().
                    action.isPan -> presenter.pan(action, true)
                    action.isTilt -> presenter.tilt(action, true)
                    action.isZoom -> presenter.zoom(action, true)
                }
            }
        }

        override fun onPressStartAction(actionCode: Long) {
            Logger2.info(TAG, "onPressStartAction $actionCode")
            val action = EPtzAction.fromActionCode(actionCode)
            if (null != action) {
                when {
                    action.isPan -> presenter.pan(action, false)
                    action.isTilt -> presenter.tilt(action, false)
                    action.isZoom -> presenter.zoom(action, false)
                }
            }
        }

        override fun onPressStopAction() {
            Logger2.info(TAG, "onPressStopAction enter")
            presenter.stop()
        }

        override fun onAutoFramingChanged(isOn: Boolean, isTemp: Boolean) {
            Logger2.info(TAG, "onAutoFramingChanged isOn:$isOn isTemp:$isTemp")
            // Stored before the presenter is asked to change tracking, so the tracking callback
            // that follows can see whether the switch was temporary.
            autoFramingTemp = isTemp
            presenter.setAutoTracking(isOn)
        }

        override fun onHostPreviewChanged(isPreview: Boolean, isHidden: Boolean) {
            Logger2.info(TAG, "onHostPreviewChanged ${isPreview.toString()}")
            // Capability is reloaded only when the preview is shown, but auto-framing listeners
            // are told about both showing and hiding.
            if (isPreview) {
                presenter.loadCameraCapability()
            }
            autoFramingListeners.mapNotNull { it.get() }.forEach { it.onAutoFramingChanged2(isPreview) }
        }

        override fun getAutoFramingStatus(): Boolean {
            Logger2.info(TAG, "getAutoFramingStatus enter")
            return presenter.isAutoTracking()
        }
    }

    private inner class CameraListener : ICameraListener {
        override fun onCameraListChanged(list: MutableList<CameraCapability>?) {
            // A null list is treated as empty, which clears the camera list and reports null.
            setCameraList(list ?: mutableListOf())
        }

        override fun onCameraTrackingChanged(isTracking: Boolean) {
            val settingValue = ptzUiController.getAutoFramingStatus(false)
            Logger2.info(TAG, "onCameraTrackingChanged $isTracking isTemp:$autoFramingTemp setting Value:$settingValue")
            // A temporary toggle consumes the flag once and leaves the UI setting untouched. For
            // example, a temporary switch on followed by tracking=true only resets the flag, and a
            // later tracking=false sets the UI to off.
            if (autoFramingTemp) {
                autoFramingTemp = false
            } else {
                ptzUiController.setAutoFramingTo(isTracking, false, null)
            }
        }


    }

    companion object {
        private const val TAG = "HostCameraService"
    }
}
