/*
 * Adapts the Logitech platform SDK to the app's IPlatform contract. connectPlatform records
 * whether the app runs as host and asks LogitechPlatform to connect; connection state then arrives
 * through lifecycleListener. On each ready event the platform is stored, SystemController and
 * DeviceStateController are given their managers, and in host mode the camera and audio
 * controllers are wired too. The platform listener hears of readiness once per connection cycle,
 * or at once when it registers after the platform is already up. dispose releases the camera,
 * disconnects and clears the stored platform.
 */
package com.ixlevan.rooms.platform.impl.logitech

import android.content.Context
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.platform.api.EDeviceType
import com.ixlevan.rooms.platform.api.IAudioController
import com.ixlevan.rooms.platform.api.ICameraController
import com.ixlevan.rooms.platform.api.ICommunicationController
import com.ixlevan.rooms.platform.api.IDeviceStateController
import com.ixlevan.rooms.platform.api.IPlatform
import com.ixlevan.rooms.platform.api.ISystemController
import com.ixlevan.rooms.platform.api.internal.IAudioControllerInternal
import com.ixlevan.rooms.platform.api.internal.ICameraControllerInternal
import com.ixlevan.rooms.platform.api.internal.IPlatformInternal
import com.ixlevan.rooms.platform.api.internal.IPlatformListener
import com.ixlevan.rooms.platform.api.internal.ISystemControllerInternal
import com.ixlevan.rooms.platform.impl.device.DeviceDetector
import logitech.LogitechPlatform
import logitech.app.CollaborationStateManager
import logitech.hardware.camera.PtzManager

internal class LogitechSdk : IPlatform, IPlatformInternal {
    /**
     * Non-null only between a ready event and the next not-ready event or dispose;
     * setPlatformListener checks it to decide whether to replay readiness.
     */
    private var platform: LogitechPlatform? = null
    private var platformListener: IPlatformListener? = null
    private var cameraController: CameraController = CameraController()
    private var systemController: SystemController = SystemController()
    private val audioVideoController: AudioController = AudioController()
    private val deviceStateController: DeviceStateController = DeviceStateController()
    /**
     * Keeps repeated ready events, for example after a reconnect, from notifying the listener
     * again; it is set back to true only in setPlatformListener while disconnected.
     */
    private var isFirstTime = true
    /**
     * Set in connectPlatform before createPlatform, so the lifecycle callback reads the mode for
     * this connection.
     */
    private var isLaunchAsHost = false

    private val lifecycleListener: LogitechPlatform.LogitechServiceLifecycleListener =
        object : LogitechPlatform.LogitechServiceLifecycleListener {
            override fun onLifecycleChanged(platform: LogitechPlatform, ready: Boolean) {
                val str =
                    (((("onLifecycleChanged: ready=" + ready).toString() + " platform=") + platform)
                        .toString() ?: "")
                Logger2.i(TAG, "(LogitechSdk.kt:26) onLifecycleChanged $str")

                if (ready) {
                    this@LogitechSdk.platform = platform

                    // Runs before the listener is notified, so SystemController already holds its
                    // util and firmware managers when the listener reacts.
                    this@LogitechSdk.systemController.init(platform, isLaunchAsHost)

                    // The cast is to a non-null type, so the collaboration service has to be
                    // present and of this type here, or the cast throws.
                    val stateManager = platform.getManager(
                        LogitechPlatform.COLLABORATION_SERVICE
                    ) as CollaborationStateManager
                    deviceStateController.setStateManager(stateManager)

                    // Camera PTZ and audio wiring happen in host mode only; controller devices
                    // skip them.
                    if (isLaunchAsHost) {
                        notifyPlatformReady(platform)
                    }

                    // Only the first successful connection is reported to the listener
                    if (isFirstTime) {
                        platformListener?.onPlatformReady()
                        isFirstTime = false
                    }
                } else {
                    // isFirstTime stays false, so a later ready event re-initialises the
                    // controllers but does not call onPlatformReady again.
                    this@LogitechSdk.platform = null
                }
            }
        }

    /**
     * This can run more than once for one connection, once from the lifecycle callback and again
     * from setPlatformListener, so both controllers receive repeated calls.
     */
    private fun notifyPlatformReady(platform: LogitechPlatform) {
        val ptzManager =
            platform.getManager(LogitechPlatform.PTZ_MANAGER_SERVICE) as PtzManager
        cameraController.attachPtzManager(ptzManager)
        audioVideoController.onPlatformReady(platform)
    }

    /**
     * Example: if the platform is already ready, the new listener gets onPlatformReady here
     * directly. If it is not ready, isFirstTime is reset so the next ready event notifies this
     * listener.
     */
    override fun setPlatformListener(platformListener: IPlatformListener?) {
        this.platformListener = platformListener
        if (this.platform == null) {
            isFirstTime = true
        }
        this.platform?.let {
            platformListener?.onPlatformReady()
            if (isLaunchAsHost) {
                notifyPlatformReady(it)
            }
        }
    }

    /**
     * isLaunchAsHost is stored first because the lifecycle callback may read it.
     */
    override fun connectPlatform(context: Context, isLaunchAsHost: Boolean) {
        Logger2.i(TAG, "(LogitechSdk.kt:67) connectPlatform LogitechPlatform.createPlatform")
        this.isLaunchAsHost = isLaunchAsHost
        // Readiness is delivered through lifecycleListener, not returned from this call.
        LogitechPlatform.createPlatform(context, null, -1, lifecycleListener)
        if (this@LogitechSdk.isLaunchAsHost) {
            audioVideoController.initAudioManager(context)
        }
        Logger2.i(TAG, "(LogitechSdk.kt:75) connectPlatform LogitechPlatform.createPlatform end")
    }

    /**
     * Decided by DeviceDetector alone, independent of the isLaunchAsHost flag given to
     * connectPlatform.
     */
    override fun getDeviceType(): EDeviceType {
        return if (DeviceDetector.isLogitechHost()) {
            EDeviceType.HOST
        } else {
            EDeviceType.CONTROLLER
        }
    }

    override fun getPlatformIdentify(): String {
        return IDENTIFY
    }

    override fun getSystemController(): ISystemController {
        return systemController
    }

    override fun getSystemControllerInternal(): ISystemControllerInternal {
        return systemController
    }

    override fun getAudioController(): IAudioController {
        return audioVideoController
    }

    override fun getCameraController(): ICameraController {
        return cameraController
    }

    override fun getDeviceStateController(): IDeviceStateController {
        return deviceStateController
    }

    /**
     * These three controllers are not provided on this platform, so callers receive null.
     */
    override fun getCommunicateController(): ICommunicationController? {
        return null
    }

    override fun getCameraControllerInternal(): ICameraControllerInternal? {
        return null
    }

    override fun getAudioControllerInternal(): IAudioControllerInternal? {
        return null
    }

    /**
     * Clearing platform means a later setPlatformListener call will not replay readiness until a
     * new ready event arrives.
     */
    override fun dispose() {
        Logger2.i(TAG, "(LogitechSdk.kt:119) dispose Logitech SDK disconnect")
        cameraController.dispose()
        platform?.disconnect()
        platform = null
        Logger2.i(TAG, "(LogitechSdk.kt:123) dispose Logitech SDK disconnect done")
    }

    companion object {
        private const val TAG = "LogitechSdk"
        private const val IDENTIFY = "logitech"
    }
}
