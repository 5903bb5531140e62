/*
 * Sends pan, tilt, zoom and auto-tracking commands for the selected camera through the platform
 * camera controller, and pushes the camera list to an optional view. Moves, stops and tracking
 * calls first resolve a camera id, and with no id they send nothing. A move with auto-stop
 * schedules a stop 100 ms later. Each stop saves the current position so moveToLastPosition can
 * return to it. The instance registers itself as camera listener at construction, so camera-list
 * changes reload the view.
 */
package com.ixlevan.rooms.host.camera.ptz

import com.selvedex.uikit.concurrent.MainThreadExecutor
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.platform.api.CameraCapability
import com.ixlevan.rooms.platform.api.EPtzAction
import com.ixlevan.rooms.platform.api.ICameraController
import com.ixlevan.rooms.platform.api.ICameraListener
import com.ixlevan.rooms.platform.impl.PlatformSelector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PtzManager(view: PtzView?) : PtzController, ICameraListener {

    companion object {
        private const val TAG = "PtzManager"
    }

    var view: PtzView? = view
        private set

    private val mainScope: CoroutineScope
    private val ioScope: CoroutineScope
    /**
     * Fetched once at construction; when null, moves, stops and tracking calls send nothing and
     * isAutoTracking reports false.
     */
    private val cameraController: ICameraController?

    init {
        mainScope = CoroutineScope(Dispatchers.Main)
        ioScope = CoroutineScope(Dispatchers.IO)
        cameraController = PlatformSelector.getCameraController()
        cameraController?.registerCameraListener(this)
    }

    private fun getCameraList(): List<CameraCapability>? {
        return PlatformSelector.getCameraController()?.getCameraList()
    }

    /**
     * A camera id from the view wins over the controller's selection. For example, if the view
     * returns null and the list holds A (not selected) and B (selected), the result is B's id.
     */
    private fun getSelectedCameraId(): String? {
        return view?.getSelectedCameraId()
            ?: getCameraList()?.firstOrNull { it.isSelected() }?.getCameraId()
    }

    /**
     * False when no id resolves or no controller exists.
     */
    override fun isAutoTracking(): Boolean {
        var ret = false
        getSelectedCameraId()?.let {
            ret = cameraController?.getCameraAutoTracking(it) ?: false
        }
        return ret
    }

    override fun pan(action: EPtzAction, autoStop: Boolean) {
        // Actions of another kind are dropped silently; tilt and zoom filter the same way.
        if (!action.isPan()) return
        startMoving(action, autoStop)
    }

    override fun tilt(action: EPtzAction, autoStop: Boolean) {
        if (!action.isTilt()) return
        startMoving(action, autoStop)
    }

    override fun zoom(action: EPtzAction, autoStop: Boolean) {
        if (!action.isZoom()) return
        startMoving(action, autoStop)
    }

    /**
     * Auto-stop is scheduled only after a move was actually sent for a resolved id.
     */
    private fun startMoving(action: EPtzAction, isAutoStop: Boolean) {
        getSelectedCameraId()?.let {
            cameraController?.startMoving(it, action)

            if (isAutoStop) {
                autoStop()
            }
        }
    }

    /**
     * The position is saved right after stopping, which is what moveToLastPosition later restores;
     * the id is resolved a second time for the save.
     */
    override fun stop() {
        getSelectedCameraId()?.let {
            cameraController?.stopMoving(it)
            PlatformSelector.getCameraControllerInternal()
                ?.saveCurrentPositionToLast(getSelectedCameraId())
        }
    }

    override fun setAutoTracking(enable: Boolean) {
        getSelectedCameraId()?.let {
            cameraController?.setCameraAutoTracking(it, enable)
        }
    }

    private fun autoStop() {
        // Waits 100 ms on the main dispatcher, then runs stop on the IO dispatcher, so an
        // auto-stopped move lasts about 100 ms.
        mainScope.launch {
            delay(100)
            ioScope.launch {
                stop()
            }
        }
    }

    override fun onCameraTrackingChanged(enable: Boolean) {
    }

    /**
     * The passed list is ignored and a fresh one is read from the controller.
     */
    override fun onCameraListChanged(cameras: List<CameraCapability?>) {
        loadCameraCapability()
    }

    override fun loadCameraCapability() {
        var list = cameraController?.getCameraList()
        // The view always receives a list, an empty one when the controller returns null.
        view?.setCameraList(list ?: ArrayList())
        Logger2.info(TAG, "loadCameraCapability size: " + list?.size)

        if (list.isNullOrEmpty()) {
            // The camera list may not be ready yet, so try once more a bit later
            MainThreadExecutor.getLazyInstance().postDelayed({
                // A single retry after 500 ms; if it is still empty, the view keeps an empty list
                // and nothing retries again.
                list = cameraController?.getCameraList()
                view?.setCameraList(list ?: ArrayList())
                Logger2.info(TAG, "loadCameraCapability size by retry: " + list?.size)
            }, 500)
        }
    }

    override fun moveToLastPosition() {
        // The resolved id is passed through even when it is null.
        PlatformSelector.getCameraControllerInternal()
            ?.moveToLastPosition(getSelectedCameraId())
    }

}
