/*
 * Wraps a partner IPlatform so the rest of the app sees one interface whatever API version the
 * partner was built against. Public controller getters pass straight through to the partner,
 * except the system controller, which is wrapped in a version-aware SystemControllerCompat. Every
 * IPlatformInternal call goes to a local PartnerPlatformInternal, never to the partner object. The
 * partner's declared version is read once, by reflection, when the wrapper is constructed.
 */
package com.ixlevan.rooms.platform.impl.compat

import android.content.Context
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.platform.api.EDeviceType
import com.ixlevan.rooms.platform.api.IAudioController
import com.ixlevan.rooms.platform.api.ICameraController
import com.ixlevan.rooms.platform.api.ICommunicationController
import com.ixlevan.rooms.platform.api.IDeviceStateController
import com.ixlevan.rooms.platform.api.IPlatform
import com.ixlevan.rooms.platform.api.ISystemController
import com.ixlevan.rooms.platform.api.internal.ApiVersion
import com.ixlevan.rooms.platform.api.internal.IAudioControllerInternal
import com.ixlevan.rooms.platform.api.internal.ICameraControllerInternal
import com.ixlevan.rooms.platform.api.internal.IPlatformInternal
import com.ixlevan.rooms.platform.api.internal.IPlatformListener
import com.ixlevan.rooms.platform.api.internal.ISystemControllerInternal

/**
 * Wraps the partner platform implementation and adapts it to the API version the partner was built against.
 */
class PartnerPlatformCompat(private val platformImpl: IPlatform) : IPlatform, IPlatformInternal {

    /**
     * Property initializers and the init block run in declaration order, so the version is loaded
     * before the check below uses it.
     */
    private val apiVersion: ApiVersion = loadApiVersion()
    private val platformInternal = PartnerPlatformInternal()
    /**
     * Lazy, so the partner's system controller is read and wrapped on the first
     * getSystemController call, and that same wrapper is returned afterwards.
     */
    private val systemControllerProvider by lazy { SystemControllerCompat(platformImpl.systemController, apiVersion) }

    init {
        // A mismatch is only logged; construction goes on with whatever version was loaded.
        if (apiVersion.version != "1.1.0") {
            Logger2.info(
                TAG,
                "The partner implemented API version is inconsistent, v: $apiVersion"
            )
        }
    }

    override fun getDeviceType(): EDeviceType {
        return platformImpl.deviceType
    }

    override fun getSystemController(): ISystemController {
        return getSystemControllerCompat()
    }

    /**
     * Audio, camera, device state and communication controllers get no version adaptation and may
     * be null.
     */
    override fun getAudioController(): IAudioController? {
        return platformImpl.audioController
    }

    override fun getCameraController(): ICameraController? {
        return platformImpl.cameraController
    }

    override fun getDeviceStateController(): IDeviceStateController? {
        return platformImpl.deviceStateController
    }

    override fun getCommunicateController(): ICommunicationController? {
        return platformImpl.communicateController
    }

    /**
     * The listener is kept by the local internal layer, whose connect call is what reports
     * readiness.
     */
    override fun setPlatformListener(listener: IPlatformListener?) {
        platformInternal.setPlatformListener(listener)
    }

    override fun connectPlatform(context: Context, blockNetwork: Boolean) {
        platformInternal.connectPlatform(context, blockNetwork)
    }

    override fun getPlatformIdentify(): String {
        return platformInternal.getPlatformIdentify()
    }

    override fun getSystemControllerInternal(): ISystemControllerInternal {
        return platformInternal.getSystemControllerInternal()
    }

    override fun getAudioControllerInternal(): IAudioControllerInternal? {
        return platformInternal.getAudioControllerInternal()
    }

    override fun getCameraControllerInternal(): ICameraControllerInternal? {
        return platformInternal.getCameraControllerInternal()
    }

    // Reads the API version declared by the partner build, falling back to 1.1.0 when it is unavailable.
    private fun loadApiVersion(): ApiVersion {
        val version =
            try {
                // A missing class, a missing field or a non-String value all throw and fall back
                // to "1.1.0".
                val clazz = Class.forName("com.ixlevan.rooms.platform.partner.PartnerPlatformConfig")
                val field = clazz.getField("PLATFORM_VERSION")
                // PLATFORM_VERSION is read as a static field, hence the null receiver.
                field.get(null) as String
            } catch (ex: Exception) {
                Logger2.debug(TAG, "Class not found")
                "1.1.0"
            }
        // A string that ApiVersion does not recognise maps to LATEST rather than failing.
        return ApiVersion.versionOf(version) ?: ApiVersion.LATEST
    }

    private fun getSystemControllerCompat(): SystemControllerCompat {
        return systemControllerProvider
    }

    companion object {
        private const val TAG = "PartnerPlatformCompat"
    }
}
