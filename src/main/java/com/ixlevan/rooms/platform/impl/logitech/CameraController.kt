/*
 * Connects the platform camera interface to a Logitech PTZ manager. Once a manager is attached,
 * the first listed camera is opened in the background. Later pan, tilt, zoom and stop requests go
 * either to the current open device or to a camera that is opened first. Every open goes through
 * PtzStateCallback, which makes the new device ptzDevice, closes the device it replaces and
 * registers the motion listener. Availability events from the manager rebuild the capability list
 * and push it to weakly held listeners. The other calls do nothing until attachPtzManager has run,
 * and dispose undoes it.
 */
package com.ixlevan.rooms.platform.impl.logitech

import android.os.Build
import android.os.Handler
import android.os.Looper
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.platform.api.CameraCapability
import com.ixlevan.rooms.platform.api.EPtzAction
import com.ixlevan.rooms.platform.api.ICameraController
import com.ixlevan.rooms.platform.api.ICameraListener
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import logitech.hardware.camera.LogitechCameraCharacteristics
import logitech.hardware.camera.LogitechCameraManager
import logitech.hardware.camera.PtzDevice
import logitech.hardware.camera.PtzDeviceCharacteristics
import logitech.hardware.camera.PtzDeviceState
import logitech.hardware.camera.PtzManager

private const val TAG = "LogitechCameraController"

class CameraController : ICameraController {

    /**
     * Stays null until attachPtzManager runs; while it is null, each call that needs it returns
     * null or false, or does nothing.
     */
    private var ptzManager: PtzManager? = null
    /**
     * Holds the open device. Only PtzStateCallback.onOpened sets it; a disconnect or dispose
     * clears it.
     */
    private var ptzDevice: PtzDevice? = null
    /**
     * Manager availability callbacks and device motion callbacks are registered with this
     * main-looper handler.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val availabilityCallback = DeviceAvailabilityCallback()

    /**
     * Held weakly, so registering does not keep a listener alive. Cleared references stay in the
     * set and are skipped when notifying.
     */
    private val cameraListeners = mutableSetOf<WeakReference<ICameraListener>>()

    private var cameraManager = LogitechCameraManager(BaseApplication.getInstance())

    /**
     * The callback is taken off any previous manager before it is registered on the new one. A
     * repeated attach therefore leaves it registered on just the newest manager.
     */
    fun attachPtzManager(ptzManager: PtzManager) {
        this.ptzManager?.unregisterDeviceListener(availabilityCallback)
        this.ptzManager = ptzManager
        this.ptzManager?.registerDeviceListener(availabilityCallback, handler)

        connectFirstCamera()
    }

    override fun getCameraName(cameraId: String): String = Build.MODEL

    /**
     * Returns null when no manager is attached or the manager reports no camera array. Otherwise
     * it returns one capability per camera id, in the manager's order.
     */
    override fun getCameraList(): List<CameraCapability>? {
        ptzManager?.run {
            Logger2.i(TAG, "size = ${this.ptzCameras?.size}")
            return ptzCameras?.map {
                val ptCharacteristics = getCharacteristics(it)
                ptCharacteristics.toCapability()
            }
        }
        return null
    }

    override fun getCameraAutoTracking(cameraId: String): Boolean {
        return ptzDevice?.autoFramingModeEnable ?: false
    }

    /**
     * Blocks the calling thread until the open settles. The result is true only when onOpened
     * delivered a device, and false on an open error or with no manager.
     */
    override fun selectCamera(cameraId: String): Boolean {
        return runBlocking { openCamera(cameraId) }
    }

    /**
     * The open runs on the IO dispatcher without being awaited. Its Boolean is dropped; only the
     * side effect of onOpened setting ptzDevice matters.
     */
    private fun connectFirstCamera() {
        Logger2.i(TAG, "camera list size = ${listCameraIds()?.size}")
        listCameraIds()?.firstOrNull()?.let {
            CoroutineScope(Dispatchers.IO).launch {
                openCamera(it)
            }
        }
    }

    private suspend fun openCamera(cameraId: String): Boolean {
        // Resumes from the open callback, or at once with false when no manager is attached.
        return suspendCoroutine { continuation ->
            Logger2.i(TAG, "enter $ptzManager $cameraId")
            ptzManager?.open(cameraId, PtzStateCallback {
                continuation.resume(it != null)
            }) ?: continuation.resume(false)
        }
    }

    override fun setCameraAutoTracking(cameraId: String, enabled: Boolean) {
        ptzDevice?.let {
            Logger2.i(TAG, "enter $enabled")
            it.autoFramingModeEnable = enabled
            Logger2.i(TAG, "after ${it.autoFramingModeEnable}")
        }
    }

    /**
     * If the id does not match the current device, the camera is opened first and stopped once
     * onOpened has made it current. An open error stops nothing.
     */
    override fun stopMoving(cameraId: String) {
        val device = ptzDevice
        if (device?.cameraId != cameraId) {
            ptzManager?.open(cameraId, PtzStateCallback {
                it?.let { stopDevice(it) }
            })
        } else {
            ptzDevice?.let {
                Logger2.i(TAG, "enter")
                stopDevice(it)
            }
        }
    }

    /**
     * Example: with camera "1" current, startMoving("2", PAN_LEFT) opens camera 2, which replaces
     * and closes camera 1, and then pans it left.
     */
    override fun startMoving(cameraId: String, action: EPtzAction) {
        val device = ptzDevice
        if (device?.cameraId != cameraId) {
            ptzManager?.open(cameraId, PtzStateCallback {
                it?.let { moveDevice(it, action) }
            })
        } else {
            ptzDevice?.let {
                Logger2.i(TAG, "enter $cameraId, $action")
                moveDevice(it, action)
            }
        }
    }

    override fun registerCameraListener(listener: ICameraListener) {
        cameraListeners.add(WeakReference(listener))
    }

    override fun unregisterCameraListener(listener: ICameraListener) {
        // Matches by equality with the referent. Cleared references never equal the non-null
        // listener, so they are not removed here.
        cameraListeners.removeAll { it.get() == listener }
    }

    private fun notifyCameraListeners(list: List<CameraCapability>?) {
        cameraListeners.mapNotNull { it.get() }.forEach {
            it.onCameraListChanged(list)
        }
    }

    private fun listCameraIds(): Array<String>? {
        return ptzManager?.ptzCameras
    }

    private fun stopDevice(device: PtzDevice) {
        device.stopMovement()
    }

    /**
     * The first matching group wins, checked in order zoom, pan, tilt. Each call passes speed 2
     * and a direction of 1 or -1; pan and tilt also pass SPEED_VIDEO_PARAMETER_DEFAULT.
     */
    private fun moveDevice(device: PtzDevice, action: EPtzAction) {
        Logger2.i(TAG, "enter $action")
        when {
            action.isZoom() -> {
                device.zoom(SPEED_VIDEO_PARAMETER, (action.toDirection()))
            }
            action.isPan() -> {
                device.pan(
                    SPEED_VIDEO_PARAMETER,
                    (action.toDirection()),
                    SPEED_VIDEO_PARAMETER_DEFAULT
                )
            }
            action.isTilt() -> {
                device.tilt(
                    SPEED_VIDEO_PARAMETER,
                    (action.toDirection()),
                    SPEED_VIDEO_PARAMETER_DEFAULT
                )
            }
        }
    }

    /**
     * Registered camera listeners are kept. Commands do nothing until attachPtzManager is called
     * again.
     */
    fun dispose() {
        Logger2.i(TAG, "Logitech PtzManager unregister")
        ptzDevice?.close()
        ptzDevice = null
        ptzManager?.unregisterDeviceListener(availabilityCallback)
        ptzManager = null
        Logger2.i(TAG, "Logitech PtzManager unregister done")
    }

    /**
     * Any successful open becomes the current device and gets the motion listener before predicate
     * runs, so predicate sees ptzDevice already set; the device it replaces is closed.
     */
    private inner class PtzStateCallback(
        private val predicate: (PtzDevice?) -> Unit
    ) : PtzManager.PtzStateCallback() {
        override fun onOpened(ptzDevice: PtzDevice) {
            Logger2.d(TAG, "enter $ptzDevice")
            // A different camera opened over the current one: the current one is let go first.
            this@CameraController.ptzDevice?.takeIf { it !== ptzDevice }?.let {
                it.unregisterListener(ptzDeviceListener)
                it.close()
            }
            // This is set before the listener is registered and before predicate runs, so the stop
            // and move paths act on the device that is now current.
            this@CameraController.ptzDevice = ptzDevice
            ptzDevice.registerListener(ptzDeviceListener, handler)
            predicate(ptzDevice)
            Logger2.d(TAG, "get ${this@CameraController.ptzDevice}")
        }

        /**
         * ptzDevice is cleared whichever device reported the disconnect, and predicate is not
         * called.
         */
        override fun onDisconnected(device: PtzDevice?) {
            Logger2.d(TAG, "enter $device")
            device?.unregisterListener(ptzDeviceListener)
            ptzDevice = null
        }

        /**
         * Passing null makes openCamera resume with false, and the stop and move paths do nothing.
         */
        override fun onError(device: PtzDevice?, errorCode: Int) {
            Logger2.d(TAG, "enter $errorCode")
            predicate(null)
        }
    }

    private val ptzDeviceListener = object : PtzDevice.Listener {
        override fun onIdle(device: PtzDevice?, state: PtzDeviceState?) {
            Logger2.i(
                TAG,
                "$device,$state"
            )
        }

        override fun onMotionStarted(device: PtzDevice?, state: PtzDeviceState?) {
            Logger2.i(
                TAG,
                "$device,$state"
            )
        }

        override fun onError(device: PtzDevice?, state: PtzDeviceState?, errorCode: Int) {
            Logger2.i(TAG, "$device,$state,$errorCode")
        }

        override fun onMotionEvent(device: PtzDevice?, state: PtzDeviceState?) {
            Logger2.i(
                TAG,
                "$device,$state"
            )
        }
    }

    /**
     * Each axis counts as supported only when its range has low below high, and the zoom range
     * fills two fields. isPTZ is set when the function type equals 1. The last flag is true for
     * the camera that is currently open.
     */
    private fun PtzDeviceCharacteristics.toCapability(): CameraCapability {
        val ci = cameraManager.getCharacteristics(cameraId)
        val isPTZ = ci.get(LogitechCameraCharacteristics.INFO_DEVICE_FUNCTION_TYPE) == 1

        return CameraCapability(
            cameraId,
            isValidRange(panRange),
            isValidRange(tiltRange),
            isValidRange(zoomRange),
            isValidRange(zoomRange),
            Build.MODEL,
            isPTZ,
            cameraId == ptzDevice?.cameraId
        )
    }

    /**
     * Examples: null gives false, 0..0 gives false, and -10..10 gives true.
     */
    private fun isValidRange(range: logitech.hardware.camera.IntRange?): Boolean {
        return range != null && range.low < range.high
    }

    companion object {
        const val SPEED_VIDEO_PARAMETER = 2
        const val SPEED_VIDEO_PARAMETER_DEFAULT = -1
    }

    /**
     * The when covers all six actions. For example, TILT_DOWN gives -1 and ZOOM_IN gives 1.
     */
    private fun EPtzAction.toDirection(): Int {
        return when (this) {
            EPtzAction.PAN_LEFT, EPtzAction.TILT_UP, EPtzAction.ZOOM_IN -> 1
            EPtzAction.PAN_RIGHT, EPtzAction.TILT_DOWN, EPtzAction.ZOOM_OUT -> -1
        }
    }

    /**
     * Both events rebuild the whole list from the manager instead of adding or removing the
     * reported id, which is only logged.
     */
    private inner class DeviceAvailabilityCallback : PtzManager.DeviceAvailabilityCallback {
        override fun onDeviceAvailable(cameraId: String?) {
            Logger2.d(TAG, cameraId.toString())
            notifyCameraListeners(getCameraList())
        }

        override fun onDeviceUnavailable(cameraId: String?) {
            Logger2.d(TAG, cameraId.toString())
            notifyCameraListeners(getCameraList())
        }
    }
}
