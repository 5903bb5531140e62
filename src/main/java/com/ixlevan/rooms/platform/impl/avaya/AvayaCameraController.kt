/*
 * Wraps the device's built-in camera SDK as a single camera with id "0", exposing pan/tilt/zoom
 * moves and auto-framing control. The constructor initialises the SDK, reads the current
 * auto-framing mode and registers a receiver that keeps the local auto-tracking flag in step with
 * status broadcasts. getCameraList sets cameraSupported, and every move and auto-framing call is
 * ignored while that flag is false, so it must run before them. SDK calls are launched on an IO
 * coroutine scope, so they return before the camera has acted. Registered listeners are held
 * weakly and are told when a broadcast changes the tracking state.
 */
package com.ixlevan.rooms.platform.impl.avaya

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.camera.sdk.CameraSdk
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.platform.api.CameraCapability
import com.ixlevan.rooms.platform.api.EPtzAction
import com.ixlevan.rooms.platform.api.ICameraController
import com.ixlevan.rooms.platform.api.ICameraListener
import com.ixlevan.rooms.platform.api.internal.ICameraControllerInternal
import com.ixlevan.rooms.platform.impl.device.DeviceModelNames
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AvayaCameraController : ICameraController, ICameraControllerInternal {

    companion object {
        private const val TAG = "AvayaCameraController"
    }

    /**
     * Stays false until getCameraList runs; it gates moves, auto-framing writes and listener
     * notification.
     */
    private var cameraSupported = false
    /**
     * Weak references, so a listener that is never unregistered can still be garbage-collected;
     * cleared entries are skipped when notifying.
     */
    private val listeners = mutableSetOf<WeakReference<ICameraListener>>()
    private val cameraId = "0"
    private val cameraSdk = CameraSdk(
        CameraSdk.DetectionMode.PEOPLE,
        cameraId
    )
    /**
     * SDK calls run off the caller's thread on this scope; nothing cancels it.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    private var autoTracking = false

    constructor() {
        val app = BaseApplication.getInstance()
        cameraSdk.init(app)
        // Any value other than "off" counts as enabled.
        autoTracking = CameraSdk.getAutoFraming(cameraId) != "off"
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.avaya.vdocom.ZOOMTOSPEAKER_STATUS")
        app.registerReceiver(AutoFramingReceiver(), intentFilter)
    }

    override fun getCameraList(): List<CameraCapability> {
        val cameraList = mutableListOf<CameraCapability>()
        val cameraName =
            DeviceModelNames.resolveDisplayName(null, Build.MODEL)
        // Whatever the SDK reports in these flags decides both the capability entry and
        // cameraSupported.
        val trackingFlags = cameraSdk.TrackingFlags(false, false, false, false, false)
        cameraSupported = hasAnyCapability(trackingFlags)
        cameraList.add(
            CameraCapability(
                cameraId,
                trackingFlags.pan,
                trackingFlags.tilt,
                trackingFlags.zoom,
                trackingFlags.autoTracking,
                cameraName,
                true,
                true
            )
        )
        return cameraList
    }

    private fun hasAnyCapability(flags: CameraSdk.TrackingFlags): Boolean {
        return flags.pan || flags.tilt || flags.zoom || flags.autoTracking
    }

    override fun getCameraName(cameraId: String): String {
        // Returns a fixed name for any id, unlike the model-based name in getCameraList.
        return "Avaya CU360 Built-in Camera"
    }

    override fun selectCamera(cameraId: String): Boolean {
        // Only "0" is accepted; this controller has no other camera to switch to.
        return cameraId == this.cameraId
    }

    override fun moveToLastPosition(cameraId: String?) {
        // avaya not implemented
    }

    override fun saveCurrentPositionToLast(cameraId: String?) {
        // avaya not implemented
    }

    /**
     * The passed cameraId is ignored; the SDK always gets this controller's own id.
     */
    override fun setCameraAutoTracking(cameraId: String, enable: Boolean) {
        Logger2.info(TAG, "autoframing is $enable, old is $autoTracking")
        // The local flag is updated at once, before the SDK call finishes, and repeating the
        // current state sends nothing.
        if (cameraSupported && autoTracking != enable) {
            autoTracking = enable
            coroutineScope.launch {
                CameraSdk.setAutoFraming(
                    this@AvayaCameraController.cameraId,
                    if (enable) "on" else "off"
                )
            }
        }
    }

    override fun getCameraAutoTracking(cameraId: String): Boolean {
        Logger2.info(TAG, "autoframing is $autoTracking")
        return autoTracking
    }

    /**
     * Only re-sends "on"; when auto-tracking is off nothing is sent.
     */
    override fun updateAutoFramingWithCameraOpened() {
        Logger2.info(TAG, "autoframing is $autoTracking")
        if (cameraSupported && autoTracking) {
            coroutineScope.launch {
                CameraSdk.setAutoFraming(
                    this@AvayaCameraController.cameraId,
                    "on"
                )
            }
        }
    }

    override fun startMoving(cameraId: String, action: EPtzAction) {
        if (!cameraSupported) {
            return
        }
        // The log shows the caller's cameraId, but the move always targets this controller's id.
        coroutineScope.launch {
            Logger2.info(
                TAG,
                "startMoving cameraId is $cameraId,action is $action"
            )
            cameraSdk.startMove(this@AvayaCameraController.cameraId, action.toDirection())
        }
    }

    override fun stopMoving(cameraId: String) {
        if (!cameraSupported) {
            return
        }
        coroutineScope.launch {
            Logger2.info(
                TAG,
                "stopMoving cameraId is ${this@AvayaCameraController.cameraId}"
            )
            cameraSdk.stopMove(this@AvayaCameraController.cameraId)
        }
    }

    // Pan directions are swapped when passed to the camera
    private fun EPtzAction.toDirection(): CameraSdk.PtzDirection {
        return when (this) {
            EPtzAction.PAN_LEFT -> CameraSdk.PtzDirection.RIGHT
            EPtzAction.PAN_RIGHT -> CameraSdk.PtzDirection.LEFT
            EPtzAction.TILT_UP -> CameraSdk.PtzDirection.UP
            EPtzAction.TILT_DOWN -> CameraSdk.PtzDirection.DOWN
            EPtzAction.ZOOM_IN -> CameraSdk.PtzDirection.ZOOMIN
            EPtzAction.ZOOM_OUT -> CameraSdk.PtzDirection.ZOOMOUT
        }
    }

    override fun registerCameraListener(listener: ICameraListener) {
        listeners.add(WeakReference(listener))
    }

    override fun unregisterCameraListener(listener: ICameraListener) {
        // Matches by referent equality, so every entry pointing to this listener is removed.
        listeners.removeAll { it.get() == listener }
    }

    inner class AutoFramingReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.action == "com.avaya.vdocom.ZOOMTOSPEAKER_STATUS") {
                val status = intent.getStringExtra("status")
                // Only "1" enables tracking; any other value, or a missing extra, turns it off.
                autoTracking = (status == "1")
                Logger2.info(TAG, "receive autoFraming is $status")
                // The local flag is still updated when the camera is unsupported; only the
                // notification is skipped.
                if (cameraSupported) {
                    listeners.mapNotNull { it.get() }.forEach {
                        it.onCameraTrackingChanged(autoTracking)
                    }
                }
            }
        }
    }
}
