/*
 * Fallback platform that reports itself as an android controller. It serves a built-in audio
 * controller and local system and camera controllers, and has no internal audio or camera,
 * device-state or communication controllers. Connecting only sets a flag and notifies the
 * listener. A listener set after connecting is notified at once, so readiness reaches the listener
 * whichever call comes first.
 */
package com.ixlevan.rooms.platform.impl.stub

import android.content.Context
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

internal class StubPlatform : IPlatform, IPlatformInternal {

    private val systemController: SystemControllerImpl = SystemControllerImpl()
    private val audioController: BuiltInAudioController = BuiltInAudioController()
    private var cameraController: CameraControllerImpl = CameraControllerImpl()
    /**
     * Set by connectPlatform and never cleared; it lets setPlatformListener notify listeners that
     * arrive late.
     */
    private var connected = false
    private var listener: IPlatformListener? = null

    override fun setPlatformListener(listener: IPlatformListener?) {
        this.listener = listener
        // Setting a listener again after connecting notifies it again, so onPlatformReady can fire
        // more than once.
        if (connected && listener != null) {
            listener.onPlatformReady()
        }
    }

    override fun getPlatformIdentify(): String = "android"

    override fun getDeviceType(): EDeviceType = EDeviceType.CONTROLLER

    override fun getSystemController(): ISystemController = systemController

    /**
     * The same object backs both the public and the internal system controller.
     */
    override fun getSystemControllerInternal(): ISystemControllerInternal = systemController

    override fun getAudioController(): IAudioController = audioController

    override fun getAudioControllerInternal(): IAudioControllerInternal? = null

    override fun getCameraController(): ICameraController = cameraController

    override fun getCameraControllerInternal(): ICameraControllerInternal? = null

    override fun getDeviceStateController(): IDeviceStateController? = null

    override fun getCommunicateController(): ICommunicationController? = null

    /**
     * Ignores context and forceConnect; each call notifies the current listener again.
     */
    override fun connectPlatform(context: Context, forceConnect: Boolean) {
        connected = true
        listener?.onPlatformReady()
    }

    companion object
}
