/*
 * Adapts the platform camera API onto a Poly OS camera service, reached through a PolyOsManager
 * that attach supplies. Until attach runs, every call goes through a null manager and quietly
 * returns its default (empty name, null list, false) or does nothing. Queries run on the caller's
 * thread. Movement, preset and auto-framing commands are launched on an IO coroutine scope, so
 * they return before the service acts. Service callbacks for camera-list and tracking changes are
 * passed on to listeners held by weak reference, and cameras are converted to CameraCapability by
 * one shared extension.
 */
package com.ixlevan.rooms.platform.impl.poly

import android.os.Build
import com.selvedex.uikit.util.Logger2
import com.poly.polyos.PolyOsManager
import com.poly.polyos.camera.Camera
import com.poly.polyos.camera.CameraMoveDirection
import com.poly.polyos.camera.IPolyCameraListener
import com.ixlevan.rooms.platform.api.CameraCapability
import com.ixlevan.rooms.platform.api.EPtzAction
import com.ixlevan.rooms.platform.api.ICameraController
import com.ixlevan.rooms.platform.api.ICameraListener
import com.ixlevan.rooms.platform.api.internal.ICameraControllerInternal
import com.ixlevan.rooms.platform.impl.device.DeviceModelNames
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class CameraController : ICameraController, ICameraControllerInternal {

    companion object {
        private const val TAG = "PolyCameraController"
    }

    /**
     * Background scope for the fire-and-forget commands, which give the caller no result and no
     * completion signal.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Set only by attach; while null, every service access below short-circuits to its default.
     */
    private var polyOsManager: PolyOsManager? = null
    /**
     * Weak references let a listener be collected without unregistering. Cleared entries stay in
     * the set, but mapNotNull skips them at dispatch.
     */
    private val listeners = mutableSetOf<WeakReference<ICameraListener>>()

    /**
     * 主动轮询获取当前摄像头名字
     */
    override fun getCameraName(cameraId: String): String {
        // Returns the name of the first camera the service reports. An empty list, a null service
        // or a RuntimeException all give an empty string.
        return try {
            polyOsManager?.cameraService?.getCameras(null)?.let {
                if (it.size > 0) {
                    it[0].name
                } else ""
            } ?: ""
        } catch (error: RuntimeException) {
            Logger2.error(TAG, "getCameraName Error:", error)
            ""
        }
    }

    override fun getCameraList(): List<CameraCapability>? {
        return try {
            // Gives null when unattached or on error, which callers can tell apart from an empty
            // list when the service reports no cameras.
            polyOsManager?.cameraService?.getCameras(null)?.map { it.toCameraCapability() }?.toMutableList()
        } catch (error: RuntimeException) {
            Logger2.error(TAG, "getCameraList Error:", error)
            null
        }
    }

    override fun selectCamera(cameraId: String): Boolean {
        // True only when the service exists and selectCamera returned without throwing. Here any
        // Exception is caught, not only a RuntimeException.
        val ret = try {
            polyOsManager?.cameraService?.let {
                it.selectCamera(cameraId)
                true
            } ?: false
        } catch (error: Exception) {
            Logger2.error(TAG, "getCameraList Error:", error)
            false
        }
        return ret
    }

    override fun startMoving(cameraId: String, action: EPtzAction) {
        scope.launch {
            try {
                // The conversion sits inside the try, so a failure in it is logged like a service
                // error.
                val direction = action.toMoveDirection()
                polyOsManager?.cameraService?.startMoving(cameraId, direction)
            } catch (error: RuntimeException) {
                Logger2.error(TAG, "move Error:", error)
            }
        }
    }

    override fun moveToLastPosition(cameraId: String?) {
        scope.launch {
            try {
                // The presets capability gates this path; a missing camera or capability counts as
                // unsupported and the coroutine ends.
                val isSupportedPreset = polyOsManager?.cameraService?.getCamera(cameraId)?.let {
                    it.capability?.presets
                } ?: false
                Logger2.debug(TAG, "isSupportedPreset = $isSupportedPreset")
                if (!isSupportedPreset) return@launch
                // A null count throws an IllegalArgumentException, which is a RuntimeException, so
                // the catch below logs it and the coroutine ends.
                val presetCount =
                    polyOsManager?.cameraService?.getNumberOfPresets(cameraId) ?:
                            throw IllegalArgumentException("can not get preset count")
                // The highest preset index serves as the last-position slot: with 4 presets, index
                // 3 is used. saveCurrentPositionToLast writes the same index, so both must derive
                // it the same way.
                val preset = presetCount - 1
                // Recalls only a slot that holds a saved position, so a camera with nothing stored
                // is not moved.
                if (polyOsManager?.cameraService?.isPresetSaved(cameraId, preset) == true) {
                    polyOsManager?.cameraService?.goToPreset(cameraId, preset)
                } else {
                    Logger2.debug(TAG, "no saved preset")
                }
            } catch (error: RuntimeException) {
                Logger2.error(TAG, "moveToLastPosition Error:", error)
            }
        }
    }

    override fun saveCurrentPositionToLast(cameraId: String?) {
        scope.launch {
            try {
                val isSupportedPreset = polyOsManager?.cameraService?.getCamera(cameraId)?.let {
                    it.capability?.presets
                } ?: false
                Logger2.debug(TAG, "isSupportedPreset = $isSupportedPreset")
                if (!isSupportedPreset) return@launch
                val presetCount =
                    polyOsManager?.cameraService?.getNumberOfPresets(cameraId) ?:
                    throw IllegalArgumentException("can not get preset count")
                // Same slot as moveToLastPosition; setPreset overwrites whatever was saved there.
                val preset = presetCount - 1
                polyOsManager?.cameraService?.setPreset(cameraId, preset)
            } catch (error: RuntimeException) {
                Logger2.error(TAG, "saveCurrentPositionToLast Error:", error)
            }
        }
    }

    override fun stopMoving(cameraId: String) {
        scope.launch {
            try {
                polyOsManager?.cameraService?.stopMoving(cameraId)
            } catch (error: RuntimeException) {
                Logger2.error(TAG, "stop Error:", error)
            }
        }
    }

    override fun setCameraAutoTracking(cameraId: String, isOn: Boolean) {
        scope.launch {
            try {
                // An unknown id gives no camera and nothing happens. The old value is read only
                // for the log line.
                polyOsManager?.cameraService?.getCamera(cameraId)?.let { camera ->
                    val oldValue = polyOsManager?.cameraService?.isAutoFramingOn(camera.id)
                    Logger2.info(TAG, "isAutoFramingOn id:${camera.id} old:$oldValue new:$isOn")
                    var ret = polyOsManager?.cameraService?.setAutoFraming(camera.id, isOn)

                    Logger2.info(TAG, "setCameraAutoFraming id:${camera.id} $isOn $ret")
                }
            } catch (error: RuntimeException) {
                Logger2.error(TAG, "setCameraAutoTracking Error:", error)
            }
        }
    }

    override fun getCameraAutoTracking(cameraId: String): Boolean {
        // Synchronous and without a try, so a service exception reaches the caller, unlike the
        // other getters.
        return polyOsManager?.cameraService?.getCamera(cameraId)
            ?.let { polyOsManager?.cameraService?.isAutoFramingOn(it.id) }
            ?: false
    }


    //*-----------------------------------------------------------------------------------*
    //|                                     Listener                                      |
    //*-----------------------------------------------------------------------------------*
    override fun registerCameraListener(listener: ICameraListener) {
        // Each call wraps a new WeakReference, and WeakReference uses identity equality, so
        // registering the same listener twice adds two entries and it is notified twice.
        listeners.add(WeakReference(listener))
    }

    override fun unregisterCameraListener(listener: ICameraListener) {
        // Compares referents, so every entry for this listener is removed, including duplicates;
        // cleared references stay.
        listeners.removeAll { it.get() == listener }
    }

    //*-----------------------------------------------------------------------------------*
    //|                                     internal                                      |
    //*-----------------------------------------------------------------------------------*
    private val cameraListener = object : IPolyCameraListener{
        // A null list from the service gives null capabilities, and that null is passed on to
        // every listener.
        override fun onCameraListChanged(cameras: MutableList<Camera>?) {
            val name = cameras?.firstOrNull()?.name
               Logger2.info(TAG, "from Poly side changed: ${name}")
            // Collects the live referents into a list before dispatch, so the loop does not
            // iterate the set itself.
            val activeListeners = listeners.mapNotNull { it.get() }
            val capabilities = cameras?.map { it.toCameraCapability() }
            activeListeners.forEach {
                it.onCameraListChanged(capabilities)
            }
        }

        override fun onCameraShutterChanged(cameraId: String?, shutterId: Boolean) {
        }

        override fun onPresetChanged(presetIndex: Int, isSaved: Boolean) {
        }

        override fun onCameraTrackingChanged(isOn: Boolean) {
            // Tracking changes are passed on unchanged, with no camera id attached.
            Logger2.info(TAG, "from Poly side changed: ${isOn}")
            listeners.mapNotNull { it.get() }.forEach {
                it.onCameraTrackingChanged(isOn)
            }
        }
    }

    //*-----------------------------------------------------------------------------------*
    //|                                     Private                                       |
    //*-----------------------------------------------------------------------------------*
    fun attach(polyOsManager: PolyOsManager) {
        this.polyOsManager = polyOsManager
        // If cameraService is null, no callback is registered, but the manager is still stored for
        // later calls.
        polyOsManager.cameraService?.registerCameraListener(cameraListener)
    }

    /**
     * The when covers every EPtzAction value, so adding a value to the enum stops compilation
     * until a branch is added here.
     */
    private fun EPtzAction.toMoveDirection(): CameraMoveDirection = when (this) {
        EPtzAction.PAN_LEFT -> CameraMoveDirection.RIGHT
        EPtzAction.PAN_RIGHT -> CameraMoveDirection.LEFT
        EPtzAction.TILT_UP -> CameraMoveDirection.UP
        EPtzAction.TILT_DOWN -> CameraMoveDirection.DOWN
        EPtzAction.ZOOM_IN -> CameraMoveDirection.ZOOMIN
        EPtzAction.ZOOM_OUT -> CameraMoveDirection.ZOOMOUT
    }

    fun Camera.toCameraCapability(): CameraCapability {
        val c = this.capability
        // The display name comes from the camera's reported name together with the device's
        // Build.MODEL.
        val deviceModel = DeviceModelNames.resolveDisplayName(this.name, Build.MODEL)
        // Missing capability flags default to false and a null id to an empty string. The boolean
        // after deviceModel is true only when the id is exactly "0".
        return CameraCapability(
            this.id ?: "",
            c?.pan ?: false,
            c?.tilt ?: false,
            c?.zoom ?: false,
            c?.track ?: false,
            deviceModel,
            this.id == "0",
            this.selected)
    }

}
