/*
 * Supplies the platform entry point for this device family. It reports itself as a host, creates
 * its audio, system and camera controllers on first use, and signals readiness to a single
 * platform listener. Readiness depends on the connected flag that connectPlatform sets. A listener
 * set before connecting is told at that point, and one set afterwards is told at once.
 * Communication and device-state controllers are not provided and come back as null.
 */
package com.ixlevan.rooms.platform.impl.avaya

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

class AvayaPlatform : IPlatform, IPlatformInternal {
    companion object

    private var connected: Boolean = false
    /**
     * Kotlin lazy delegates create each controller once, on first access, with synchronised
     * creation by default. Public and internal getters share that instance, so
     * getAudioController() and getAudioControllerInternal() return the same AudioController.
     */
    private val audioControllerLazy = lazy { AudioController() }
    private val systemControllerLazy = lazy { AvayaSystemController() }
    private val cameraControllerLazy = lazy { AvayaCameraController() }
    /**
     * Only one listener is kept: setting another replaces it, and null clears it.
     */
    private var platformListener: IPlatformListener? = null

    override fun dispose() {
        // The supertype is named explicitly so that the IPlatformInternal default is the one that
        // runs.
        super<IPlatformInternal>.dispose()
    }

    override fun setPlatformListener(listener: IPlatformListener?) {
        this.platformListener = listener
        // Covers a listener that arrives after connectPlatform has already run, so it still gets
        // onPlatformReady.
        if (connected && listener != null) {
            listener.onPlatformReady()
        }
    }
    override fun connectPlatform(activity: Context, forceHost: Boolean) {
        // The activity and forceHost arguments are not used. Connecting only sets the flag and
        // signals readiness, and it signals again on every call.
        connected = true
        platformListener?.onPlatformReady()
    }

    override fun getDeviceType(): EDeviceType {
        return EDeviceType.HOST
    }

    override fun getCommunicateController(): ICommunicationController? {
        return null
    }

    override fun getDeviceStateController(): IDeviceStateController? {
        return null;
    }

    override fun getPlatformIdentify(): String {
        // Fixed identifier for this platform implementation.
        return "avaya"
    }

    override fun getSystemControllerInternal(): ISystemControllerInternal {
        return getSystemControllerImpl()
    }

    override fun getAudioControllerInternal(): IAudioControllerInternal {
        return getAudioControllerImpl()
    }

    override fun getCameraControllerInternal(): ICameraControllerInternal {
        return getCameraControllerImpl()
    }

    override fun getSystemController(): ISystemController {
        return getSystemControllerImpl()
    }

    override fun getAudioController(): IAudioController {
        return getAudioControllerImpl()
    }

    override fun getCameraController(): ICameraController {
        return getCameraControllerImpl()
    }

    private fun getAudioControllerImpl(): AudioController {
        return audioControllerLazy.value
    }
    private fun getSystemControllerImpl(): AvayaSystemController {
        return systemControllerLazy.value
    }
    private fun getCameraControllerImpl(): AvayaCameraController {
        return cameraControllerLazy.value
    }
}
